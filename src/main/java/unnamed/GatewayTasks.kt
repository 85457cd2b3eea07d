package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Starts the gateway as the service's gateway job and waits up to a minute for it to answer. With
 * [stopFirst] a gateway still running with the old config is stopped before.
 */
internal suspend fun launchGateway(reason: String, service: KimiClawService, stopFirst: Boolean) {
    GatewayManager._state.update { it.copy(gatewayStatus = GatewayStatus.STARTING) }
    if (stopFirst) ProcessRunner.runShellCommand("openclaw gateway stop", 30_000L)
    service.gatewayJob = service.scope.launch(Dispatchers.IO) { ProcessRunner.runShellCommand("openclaw gateway run") }
    val deadline = SystemClock.elapsedRealtime() + 60_000L
    var running = false
    while (!running && SystemClock.elapsedRealtime() < deadline && service.gatewayJob?.isActive == true) {
        delay(1_000L)
        running = GatewayStatusChecker.fetchStatus(service).running
    }
    GatewayAnalytics.trackEnd("openclaw_gateway_launch_end", "openclaw_gateway_launch_start", if (running) null else "gateway did not start ($reason)", running)
    GatewayManager.refreshStatus()
}

/** Hands dispatched config events and each new sign-in to OpenClawEventHandler. */
internal suspend fun syncChannelEvents() = coroutineScope {
    launch { GatewayManager._restartRequests.collect(OpenClawEventHandler.eventHandler) }
    launch { AccountManager.authStateFlow.filterNotNull().collect(OpenClawEventHandler.authDataHandler) }
}

/** Waits for the gateway to be stopped, then launches it again. */
internal suspend fun watchRestart() {
    GatewayManager.status.first { it.gatewayStatus == GatewayStatus.STOPPED }
    GatewayManager.autoRestart("restart_requested", false)
}
