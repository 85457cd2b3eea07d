/*
 * Keeps only keys that are not argument names of the given deep link.
 */
package unnamed

class NavDeepLinkFilter(
    private val navDeepLink: DeepLink
) : Function1<String, Boolean> {

    override fun invoke(key: String): Boolean {
        return !navDeepLink.argumentNames.contains(key)
    }
}
