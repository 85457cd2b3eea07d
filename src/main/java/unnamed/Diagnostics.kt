package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Start times of backup restores, and the outcome of each, sent as a tech event. */
object Diagnostics {
    val startTimes = ConcurrentHashMap<String, Long>()

    fun log(error: String?, success: Boolean) {
        val start = startTimes.remove("backup_restore_start")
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
