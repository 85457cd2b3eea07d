package unnamed

import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R

/**
 * On success, marks the gateway STOPPED and shows a toast. On failure, puts back originalStatus
 * without a toast.
 */
internal suspend fun stopGatewayJob(
    service: KimiClawService,
    reason: String,
    originalStatus: GatewayStatus
) {
    val stopResult = GatewayStopper.stop(service)
    if (stopResult is StopSuccess) {
        GatewayAnalytics.trackEnd(
            eventType = "openclaw_gateway_stop_end",
            startEvent = "openclaw_gateway_stop_start",
            additionalParams = null as Map<String, Any>?,
            success = true
        )

        // The change is always logged as STOPPING to STOPPED, whatever originalStatus was.
        val oldStatusName = GatewayStatus.STOPPING.name
        val newStatusName = GatewayStatus.STOPPED.name
        GatewayAnalytics.logStatusChanged(
            oldStatus = oldStatusName,
            newStatus = newStatusName,
            reason = reason
        )
        GatewayManager.statusState.update { it.copy(gatewayStatus = GatewayStatus.STOPPED) }
        GatewayManager.postToast(ShowToast(AppContextHolder.getString(R.string.gateway_stopped)))
        return
    }

    // Stopping failed: restore the status the gateway had before
    GatewayAnalytics.trackEnd(
        eventType = "openclaw_gateway_stop_end",
        startEvent = "openclaw_gateway_stop_start",
        additionalParams = null as Map<String, Any>?,
        success = false
    )
    // Restores the pre-stop status so the UI doesn't stay in a stopping state.
    GatewayManager.statusState.update { it.copy(gatewayStatus = originalStatus) }
}
