/*
 * Runs a shell command on the host or through a Debian session pool, as CommandClassifier decides.
 * The outcome is returned as a JSON object with status, output, exit code, environment and elapsed
 * time.
 */
package unnamed

import org.json.JSONObject

internal suspend fun shellExec(timeoutMs: Long, cmd: String): JSONObject {
    val startTime = System.nanoTime()
    val classification = CommandClassifier.classifyCommand(cmd)
    val result = when (classification) {
        ExecutionEnvironment.HOST -> ProcessRunner.runHostCommand(timeoutMs, cmd)
        ExecutionEnvironment.DEBIAN -> DebianShellSessionPool.execute(cmd, timeoutMs)
    }

    // Integer division truncates, so 2,500,000 ns gives 2 ms.
    val durationMs = (System.nanoTime() - startTime) / 1_000_000

    return JSONObject().apply {
        put("status", if (result.success) "success" else "error")
        put("sdcard_exec", cmd)
        put("stdout", result.output)
        // stderr is added only when it is not blank.
        result.error.takeIf { it.isNotBlank() }?.let { put("stderr", it) }
        put("exit_code", result.exitCode)
        put("env_used", if (classification == ExecutionEnvironment.HOST) "host" else "debian")
        put("duration_ms", durationMs)
    }
}
