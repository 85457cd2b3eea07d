package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Periodically polls logs and reports activity.
 * Returns when the calling coroutine is no longer active.
 */
suspend fun CoroutineScope.statusMonitorCoroutine(
    onStatusChange: ((ServiceStatus) -> Unit)?,
    logTailer: DailyLogTailer,
    onNewEntries: (List<LogEntry>) -> Unit
) {
    onStatusChange?.invoke(ServiceStatus.Active)
    while (isActive) {
        try {
            // Any exception is swallowed so one failed sync does not end polling.
            logTailer.syncLogs(onNewEntries, onStatusChange)
        } catch (e: Exception) {
            e.message
        }
        delay(3000L)
    }
    // Reached only if isActive is false at the loop check; a cancellation thrown by delay skips
    // it.
    onStatusChange?.invoke(ServiceStatus.Stopped)
}
