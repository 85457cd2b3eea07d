/*
 * Predicate that accepts only keys absent from the deep link's keys.
 */
package unnamed

class DeepLinkKeyFilter(private val tempDeepLink: DeepLink) : Function1<String, Boolean> {
    override fun invoke(key: String): Boolean = !tempDeepLink.keys.contains(key)
}
