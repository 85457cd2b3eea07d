package unnamed

import android.os.SystemClock

/** The outcome of each backup export, timed from its start, sent as a tech event. */
object ExportMetrics {
    fun record(archiveSizeBytes: Long, success: Boolean, error: String? = null) {
        val start = AnalyticsTracker2.pendingStartTimes.remove("backup_export_start")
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
