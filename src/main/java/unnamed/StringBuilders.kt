package unnamed

/** Outlined string building from generated toString methods. */
object StringBuilders {
    /** Appends [value] and then [suffix], and gives the whole text. */
    fun appendWithSuffix(builder: StringBuilder, value: Any?, suffix: Char): String = builder.append(value).append(suffix).toString()
}
