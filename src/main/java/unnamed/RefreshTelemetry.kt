package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Start times of timed steps (token refresh, Kimi sign-in launch), keyed by the start event. */
object RefreshTelemetry {
    val timestamps = ConcurrentHashMap<String, Long>()

    /** Ends the token refresh: its duration since the start (-1 without one), and the outcome. */
    fun reportResult(errorMsg: String?, success: Boolean) {
        val start = timestamps.remove("account_token_refresh_start")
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
