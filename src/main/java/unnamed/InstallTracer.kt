package unnamed

import android.os.SystemClock

/** Times the install's steps: a start event, then an end event with the time since that start. */
object InstallTracer {
    @JvmStatic
    fun markStart(event: String) {
        AnalyticsTracker2.pendingStartTimes[event] = SystemClock.elapsedRealtime()
        AnalyticsTracker.trackTechEvent(event)
    }

    /** Ends [startEvent]'s timing; without a start the duration is -1. */
    @JvmStatic
    fun markEnd(event: String, startEvent: String, error: String?, success: Boolean) {
        val startedAt = AnalyticsTracker2.pendingStartTimes.remove(startEvent)
        val durationMs = if (startedAt != null) SystemClock.elapsedRealtime() - startedAt else -1L
        AnalyticsTracker.trackTechEvent(
            event,
            buildMap {
                put("duration_ms", durationMs)
                put("success", success)
                if (error != null) put("error", error)
            },
        )
    }
}
