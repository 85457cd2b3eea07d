/*
 * Compiles the string held in outer.lazyPattern case-insensitively, and returns null when that
 * value is null.
 */
package unnamed

import java.util.regex.Pattern

class RegexPatternFactory(private val outer: DeepLink) : Function0<Pattern?> {
    override fun invoke(): Pattern? {
        val string = outer.lazyPattern.value as String?
        if (string != null) {
            return Pattern.compile(string, Pattern.CASE_INSENSITIVE)
        }
        return null
    }
}
