package unnamed

import android.os.SystemClock

/** The token refresh's end, timed from its start in [AnalyticsTracker2.pendingStartTimes]. */
object RefreshTelemetry {
    /** Ends the token refresh: its duration since the start (-1 without one), and the outcome. */
    fun reportResult(errorMsg: String?, success: Boolean) {
        val start = AnalyticsTracker2.pendingStartTimes.remove("account_token_refresh_start")
        val duration = start?.let { SystemClock.elapsedRealtime() - it } ?: -1L
        AnalyticsTracker.trackTechEvent(
            "account_token_refresh_end",
            buildMap {
                put("duration_ms", duration)
                put("success", success)
                if (errorMsg != null) put("error_msg", errorMsg)
            },
        )
    }
}
