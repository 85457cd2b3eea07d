/*
 * Sends gateway events to AnalyticsTracker, adding optional fields only when they are not null.
 * trackEnd pairs with a start time stored under key in the thread-safe pendingStarts map. It
 * reports the elapsed milliseconds, subtracting the stored value from SystemClock.elapsedRealtime.
 */
package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

object GatewayAnalytics {
    @JvmField
    val pendingStarts = ConcurrentHashMap<String, Long>()

    fun logLaunchSkipped(reason: String, skipReason: String) {
        AnalyticsTracker.trackTechEvent(
            "openclaw_gateway_launch_skipped",
            mapOf(
                "reason" to reason,
                "skip_reason" to skipReason,
            )
        )
    }

    fun logStatusChanged(from: String, to: String, reason: String?) {
        AnalyticsTracker.trackTechEvent(
            "openclaw_gateway_status_changed",
            buildMap<String, Any> {
                put("from", from)
                put("to", to)
                reason?.let { put("reason", it) }
            }
        )
    }

    fun trackEnd(event: String, key: String, errorMsg: String?, success: Boolean) {
        // The entry is removed here, so a repeat trackEnd for the same key, or one with no stored
        // start, reports duration -1.
        val start = pendingStarts.remove(key)
        val duration = if (start != null) SystemClock.elapsedRealtime() - start else -1L
        AnalyticsTracker.trackTechEvent(
            event,
            buildMap<String, Any> {
                put("duration_ms", duration)
                put("success", success)
                errorMsg?.let { put("error_msg", it) }
            }
        )
    }
}
