package unnamed

// R8's outlined string concatenations (a StringBuilder's appends), as their callers use them.

/** [prefix] followed by [value]. */
object StringUtil {
    @JvmStatic
    fun prefixed(value: Int, prefix: String): String = prefix + value
}

/** [first] followed by [second]. */
object StringHelpers {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
