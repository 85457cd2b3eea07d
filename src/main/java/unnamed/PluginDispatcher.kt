package unnamed

import android.os.SystemClock

// Holds several small callbacks in one class; [kind] selects which one runs. Here: the logcat filter
// spec (kind 14) and the kinds the install's after_install script takes (InstallStepRunner); the
// others wait in src/pending.
class PluginDispatcher(val kind: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            14 -> {
                // Appends a wildcard, e.g. "files" becomes "files:*".
                val value = o as String
                "$value:*"
            }
            28 -> {
                o as String
                Unit
            }
            else -> {
                val result = o as CommandResult
                // Removing the start time means a later end without a new start reports a duration
                // of -1.
                val startedAt = AnalyticsTracker2.pendingStartTimes.remove("install_after_install_start") as Long?
                val durationMs = if (startedAt != null) SystemClock.elapsedRealtime() - startedAt else -1L
                val exitCode = result.exitCode
                AnalyticsTracker.trackTechEvent(
                    "install_after_install_end",
                    buildMap<String, Any> {
                        put("duration_ms", durationMs)
                        put("exit_code", exitCode)
                        // Counts as success only when the exit code is 0.
                        put("success", exitCode == 0)
                    },
                )
                Unit
            }
        }
    }
}
