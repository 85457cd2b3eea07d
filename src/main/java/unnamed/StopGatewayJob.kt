/*
 * Stops the gateway through GatewayStopper and updates the shared gateway state to match the
 * outcome. On StopSuccess it reports the stop-end event as successful, logs the status change,
 * sets STOPPED and emits a toast. Any other result reports failure and puts originalStatus back.
 */
package unnamed

import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.flow.update

internal suspend fun stopGatewayJob(
    service: KimiClawService,
    reason: String,
    originalStatus: GatewayStatus
) {
    val stopResult = GatewayStopper.stop(service)
    if (stopResult is StopSuccess) {
        GatewayAnalytics.trackEnd("openclaw_gateway_stop_end", "openclaw_gateway_stop_start", null, true)

        // The logged change always names STOPPING as the old status, whatever originalStatus was.
        val oldStatusName = GatewayStatus.STOPPING.name
        val newStatusName = GatewayStatus.STOPPED.name
        GatewayAnalytics.logStatusChanged(
            from = oldStatusName,
            to = newStatusName,
            reason = reason
        )
        GatewayManager._state.update { it.copy(gatewayStatus = GatewayStatus.STOPPED) }
        GatewayManager.emitError(ShowToast(AppContextHolder.getString(R.string.gateway_stopped)))
        return
    }

    // Stopping failed: restore the status the gateway had before
    GatewayAnalytics.trackEnd("openclaw_gateway_stop_end", "openclaw_gateway_stop_start", null, false)
    GatewayManager._state.update { it.copy(gatewayStatus = originalStatus) }
}
