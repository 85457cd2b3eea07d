package unnamed

import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

sealed class GatewayStartResult
object GatewayStarted : GatewayStartResult()
data class GatewayFailed(val reason: String) : GatewayStartResult()

/**
 * Runs `openclaw gateway run` as the service's gateway job and waits until the gateway answers
 * (started) or the run ends (failed, with what it printed). The caller bounds the wait.
 */
suspend fun startGateway(service: KimiClawService): GatewayStartResult {
    var result: ShellResult? = null
    service.gatewayJob?.cancel()
    val job = service.scope.launch(Dispatchers.IO) { result = ProcessRunner.runShellCommand("openclaw gateway run") }
    service.gatewayJob = job
    while (true) {
        delay(1_000L)
        if (GatewayStatusChecker.fetchStatus(service).running) return GatewayStarted
        if (!job.isActive) {
            val ended = result
            return GatewayFailed(ended?.output?.trim()?.ifEmpty { ended.error } ?: "gateway run ended")
        }
    }
}
