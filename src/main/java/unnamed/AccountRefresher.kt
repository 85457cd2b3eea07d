/*
 * Builds a UriEventHandler over the feedback uploader and returns whatever OpenClawDiagnostics
 * collects through it.
 */
package unnamed

class AccountRefresher(
    private val feedbackUploader: FeedbackUploader
) {
    suspend fun refresh(): Any? {
        val uriEventHandler = UriEventHandler(feedbackUploader, 3)
        return OpenClawDiagnostics.collectDiagnostics(uriEventHandler)
    }
}
