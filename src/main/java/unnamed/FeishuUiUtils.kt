package unnamed

object FeishuUiUtils {
    fun trackFeedbackSubmitted(success: Boolean, category: String?, imageCount: Int, attachments: List<String>, error: String?) {
        AnalyticsTracker.trackEvent(
            "msh_android_claw_feedback_submit",
            mapOf(
                "success" to success, "category" to category, "image_count" to imageCount,
                "attachment_count" to attachments.size, "error" to error,
            ),
        )
    }
}
