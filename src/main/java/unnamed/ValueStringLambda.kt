/*
 * Returns the second element of the deep link's lazily computed pair, or null when the pair is
 * null.
 */
package unnamed

class ValueStringLambda(private val deepLink: DeepLink) : Function0<String?> {
    override fun invoke(): String? {
        val value by deepLink.pairLazy
        return value?.second
    }
}
