package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Start times of backup exports, and the outcome of each, sent as a tech event. */
object ExportMetrics {
    val timings = ConcurrentHashMap<String, Long>()

    fun record(archiveSizeBytes: Long, success: Boolean, error: String? = null) {
        val start = timings.remove("backup_export_start")
        AnalyticsTracker.trackTechEvent(
            "backup_export_result",
            mapOf(
                "success" to success,
                "error" to error,
                "archive_size_bytes" to archiveSizeBytes,
                "duration_ms" to start?.let { SystemClock.elapsedRealtime() - it },
            ),
        )
    }
}
