/*
 * Records analytics events for the channel login steps and measures how long each step took.
 * recordStart stamps the monotonic elapsed-realtime clock under the event name and sends that
 * event. Each end method removes its own fixed start key and reports the difference as
 * duration_ms. If no start was recorded, or an earlier end already removed it, it reports -1. The
 * map is concurrent, so starts and ends may come from different threads. The QR-fetched event
 * carries no duration.
 */
package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

internal object ChannelLoginTelemetry {
    /**
     * Maps a start event name to the elapsed-realtime milliseconds at which that step began.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()

    fun recordFeishuAuthPollEnd(result: String) {
        val start = startTimes.remove("channel_feishu_auth_poll_start")
        // Example: a start at 5000 and a current reading of 7300 give duration_ms 2300. Wall-clock
        // changes do not affect the result.
        val duration = start?.let { SystemClock.elapsedRealtime() - it } ?: -1L
        AnalyticsTracker.trackTechEvent(
            event = "channel_feishu_auth_poll_end",
            properties = buildMap<String, Any> {
                put("duration_ms", duration)
                put("result", result)
            }
        )
    }

    fun recordFeishuDeviceCodeEnd(errorMsg: String?, success: Boolean) {
        val start = startTimes.remove("channel_feishu_device_code_start")
        val duration = start?.let { SystemClock.elapsedRealtime() - it } ?: -1L
        AnalyticsTracker.trackTechEvent(
            event = "channel_feishu_device_code_end",
            properties = buildMap<String, Any> {
                put("duration_ms", duration)
                put("success", success)
                // The map holds non-null values, so error_msg is left out rather than stored as
                // null.
                if (errorMsg != null) {
                    put("error_msg", errorMsg)
                }
            }
        )
    }

    fun recordStart(event: String) {
        startTimes[event] = SystemClock.elapsedRealtime()
        AnalyticsTracker.trackTechEvent(event = event, properties = null)
    }

    fun recordWeixinLoginEnd(result: String, errorMsg: String?) {
        val start = startTimes.remove("channel_weixin_login_start")
        val duration = start?.let { SystemClock.elapsedRealtime() - it } ?: -1L
        AnalyticsTracker.trackTechEvent(
            event = "channel_weixin_login_end",
            properties = buildMap<String, Any> {
                put("duration_ms", duration)
                put("result", result)
                if (errorMsg != null) {
                    put("error_msg", errorMsg)
                }
            }
        )
    }

    fun recordWeixinQrFetched(errorMsg: String?, success: Boolean) {
        AnalyticsTracker.trackTechEvent(
            event = "channel_weixin_qr_fetched",
            properties = buildMap<String, Any> {
                put("success", success)
                if (errorMsg != null) {
                    put("error_msg", errorMsg)
                }
            }
        )
    }
}
