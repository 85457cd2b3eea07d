package unnamed

import android.net.Uri

/**
 * Check if the deep link has query parameters
 */
class HasQueryLambda(private val deepLink: DeepLink) : () -> Boolean {
    /**
     * False when the link has no URI or the parsed URI has no query part.
     */
    override fun invoke(): Boolean {
        return deepLink.uri?.let { uri ->
            Uri.parse(uri).query != null
        } ?: false
    }
}
