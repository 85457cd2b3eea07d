package unnamed

/**
 * Waits two seconds and then reports the current logs search keyword.
 * Nothing is reported while the query is empty.
 */
internal suspend fun searchLogCoroutine(logSearchQuery: DismissCallback) {
    // An empty query returns before the delay, so no event is sent for it.
    if ((logSearchQuery.value as String).length <= 0) {
        return
    }
    ArrayUtils.delayMillis(2000L)
    val pendingEvents = AnalyticsTracker2.pendingStartTimes
    // The keyword is read after the delay, so the value current at that moment is reported.
    AnalyticsTracker.trackEvent(
        event = "msh_android_claw_logs_search",
        properties = Bootstrap.singletonMap(
            Pair2("search_keyword", logSearchQuery.value)
        )
    )
}
