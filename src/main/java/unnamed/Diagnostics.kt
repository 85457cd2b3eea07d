package unnamed

import android.os.SystemClock

/** The outcome of each backup restore, timed from its start, sent as a tech event. */
object Diagnostics {
    fun log(error: String?, success: Boolean) {
        val start = AnalyticsTracker2.pendingStartTimes.remove("backup_restore_start")
        AnalyticsTracker.trackTechEvent(
            "backup_restore_result",
            mapOf(
                "success" to success,
                "error" to error,
                "duration_ms" to start?.let { SystemClock.elapsedRealtime() - it },
            ),
        )
    }
}
