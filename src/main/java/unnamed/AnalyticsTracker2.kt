package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

object AnalyticsTracker2 {

    /** Tracks pending operation start times (keyed by event name). */
    @JvmField
    val pendingStartTimes = ConcurrentHashMap<String, Long>()

    fun trackInstallResult(installResult: String, errorMessage: String?) {
        // remove consumes the start time, so a repeated result reports -1 rather than a stale
        // duration. Stored values must come from elapsedRealtime to match this subtraction.
        val startTime = pendingStartTimes.remove("msh_android_claw_openclaw_install")
        val durationMs = if (startTime != null) SystemClock.elapsedRealtime() - startTime else -1L
        AnalyticsTracker.trackEvent(
            "msh_android_claw_openclaw_install",
            buildMap<String, Any> {
                put("install_result", installResult)
                put("install_duration_ms", durationMs)
                // The error key is left out when there is no message, since the map cannot hold
                // null.
                if (errorMessage != null) put("error", errorMessage)
            }
        )
    }

    /**
     * Track msh_android_claw_permission_click.
     */
    fun trackPermissionClick(permissionType: String, scenario: String) {
        AnalyticsTracker.trackEvent(
            "msh_android_claw_permission_click",
            buildMap<String, Any> {
                put("permission_type", permissionType)
                put("scenario", scenario)
            }
        )
    }

    /**
     * Track msh_android_claw_permission_grant with a "success" result.
     */
    fun trackPermissionGrant(permissionType: String, scenario: String) {
        AnalyticsTracker.trackEvent(
            "msh_android_claw_permission_grant",
            buildMap<String, Any> {
                put("permission_type", permissionType)
                put("scenario", scenario)
                put("grant_result", "success")
            }
        )
    }
}
