package unnamed

import com.garnolio.kimiclaw.KimiClawService

sealed class StopResult
object StopSuccess : StopResult()
data class StopFailure(val error: String) : StopResult()

object GatewayStopper {
    /** Ends the gateway's run job and asks the gateway to stop. */
    fun stop(service: KimiClawService): StopResult {
        service.gatewayJob?.cancel(null)
        service.gatewayJob = null
        val result = ProcessRunner.runShellCommand("openclaw gateway stop", 30_000L)
        return if (result.success) StopSuccess else StopFailure(result.error.ifEmpty { result.output })
    }
}
