package unnamed

import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What `openclaw gateway status` and the gateway's pid tell: running, state and uptime (ps etime). */
data class FetchedStatus(val running: Boolean, val state: String, val uptime: String)

object GatewayStatusChecker {
    suspend fun fetchStatus(service: KimiClawService?): FetchedStatus = withContext(Dispatchers.IO) {
        val result = ProcessRunner.runShellCommand(
            "openclaw gateway status >/dev/null 2>&1 && ps -o etime= -p \"$(cat ~/.openclaw/gateway.pid)\"",
            15_000L,
        )
        when {
            result.success -> FetchedStatus(true, "running", result.output.trim())
            // A launched gateway that doesn't answer yet is still starting.
            service?.gatewayJob?.isActive == true -> FetchedStatus(false, "starting", "—")
            else -> FetchedStatus(false, "stopped", "—")
        }
    }
}
