package unnamed

/** Reports a caught exception as the "exception" event, with where it happened. */
object ErrorReporter {
    fun report(tag: String, error: Exception, scene: String?) {
        AnalyticsTracker.trackEvent(
            "exception",
            mapOf(
                "tag" to tag,
                "scene" to scene,
                "error_type" to error.javaClass.simpleName,
                "error_msg" to (error.message ?: ""),
                "stacktrace" to error.stackTraceToString().take(500),
            ),
        )
    }
}
