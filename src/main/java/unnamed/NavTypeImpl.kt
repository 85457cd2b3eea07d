/*
 * One NavType class whose typeIndex chooses boolean (0), float (1), int (2), long (3) or nullable
 * string (any other index) for its name, parsing and bundle storage.
 */
package unnamed

import android.os.Bundle

public class NavTypeImpl<T>(isNullableAllowed: Boolean, public val typeIndex: Int) : androidx.navigation.NavType<T>(isNullableAllowed) {

    public override val name: String get() = when (typeIndex) {
        0 -> "boolean"
        1 -> "float"
        2 -> "integer"
        3 -> "long"
        else -> "string"
    }

    @Suppress("UNCHECKED_CAST")
    public override fun parseValue(value: String): T = when (typeIndex) {
        0 -> when (value) {
            "true" -> true
            "false" -> false
            else -> throw IllegalArgumentException("A boolean NavType only accepts \"true\" or \"false\" values.")
        }
        1 -> value.toFloat()
        // A 0x prefix means hex: "0x1F" parses as 31, while "-0x1F" falls through to toInt and
        // throws NumberFormatException.
        2 -> if (value.startsWith("0x")) value.substring(2).toInt(16) else value.toInt()
        // An L suffix is stripped first, then the 0x check runs on the original text, so "0x10L"
        // becomes "0x10" and parses as 16.
        3 -> (if (value.endsWith("L")) value.substring(0, value.length - 1) else value)
            .let { if (value.startsWith("0x")) it.substring(2).toLong(16) else it.toLong() }
        else -> if (value == "null") null else value
    } as T

    /**
     * Numbers are converted through Number, so a Double 1.5 put at index 2 is stored as Int 1.
     */
    public override fun put(bundle: Bundle, key: String, value: T) {
        when (typeIndex) {
            0 -> bundle.putBoolean(key, value as Boolean)
            1 -> bundle.putFloat(key, (value as Number).toFloat())
            2 -> bundle.putInt(key, (value as Number).toInt())
            3 -> bundle.putLong(key, (value as Number).toLong())
            else -> bundle.putString(key, value as String?)
        }
    }

    @Suppress("UNCHECKED_CAST")
    public override fun get(bundle: Bundle, key: String): T = when (typeIndex) {
        0 -> bundle.getFromBundle("bundle", key, "key", key) as Boolean?
        1 -> bundle.getFromBundle("bundle", key, "key", key) as Float
        2 -> bundle.getFromBundle("bundle", key, "key", key) as Int
        3 -> bundle.getFromBundle("bundle", key, "key", key) as Long
        else -> bundle.getFromBundle("bundle", key, "key", key) as String?
    } as T
}
