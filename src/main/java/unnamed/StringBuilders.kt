package unnamed

/** Outlined string building from generated toString methods. */
object StringBuilders {
    /** Appends [value] and then [suffix], and gives the whole text. */
    fun appendWithSuffix(builder: StringBuilder, value: Any?, suffix: Char): String = builder.append(value).append(suffix).toString()

    /** Ends the open replace group, starts the next one and reads its remembered value. */
    fun switchGroup(composer: androidx.compose.runtime.Composer, isNode: Boolean, key: Int): Any? = eV.f(composer, isNode, key)
}
