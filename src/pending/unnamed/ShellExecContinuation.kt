package unnamed

import org.json.JSONObject

internal suspend fun shellExec(timeoutMs: Long, cmd: String): JSONObject {
    val startTime = System.nanoTime()
    val classification = CommandClassifier.instance.classifyCommand(cmd)
    val result = when (classification) {
        ExecEnvironment.HOST -> ProcessRunner.runHostCommand(timeoutMs, cmd)
        ExecEnvironment.DEBIAN -> DebianShellSessionPool.execute(cmd, timeoutMs)
    }

    val durationMs = (System.nanoTime() - startTime) / 1_000_000

    return JSONObject().apply {
        put("status", if (result.success) "success" else "error")
        put("sdcard_exec", cmd)
        put("stdout", result.stdout)
        result.stderr.takeIf { it.isNotBlank() }?.let { put("stderr", it) }
        put("exit_code", result.exitCode)
        put("env_used", if (classification == ExecEnvironment.HOST) "host" else "debian")
        put("duration_ms", durationMs)
    }
}
