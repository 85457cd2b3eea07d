/*
 * Runs a bundled asset script through ProcessRunner with the given arguments, timeout, environment
 * and log and error callbacks, then hands the finished ShellResult to onResult on the invoking
 * coroutine.
 */
package unnamed

import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.CoroutineScope

class ScriptRunCoroutine(
    private val scriptName: String,
    private val service: KimiClawService,
    private val args: List<String>,
    private val timeoutMs: Long,
    private val envVars: Map<String, String>,
    private val onLog: (String) -> Unit,
    private val onError: (String) -> Unit,
    private val onResult: (ShellResult) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ProcessRunner.runAssetScript(service, scriptName, args, timeoutMs, envVars, onLog, onError)
        onResult(result)
    }
}
