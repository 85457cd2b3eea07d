/*
 * Repairs a local gateway in two stages: it makes sure the Kimi CLI is installed, then runs it
 * with a fixed troubleshooting prompt and tries to start the gateway. Telemetry brackets the whole
 * attempt, and each step is written to the doctor log.
 */
package unnamed

import com.garnolio.kimiclaw.KimiClawService

object KimiCliRepairer {

    suspend fun ensureKimiCli(service: KimiClawService): Boolean {
        DoctorTelemetry.markStart("doctor_cli_fix_start")
        // If the install fails, telemetry records an error text with both flags false and no fix
        // is attempted.
        val installed = SharedUtils.ensureKimiCli(service)
        if (!installed) {
            DoctorLogger.log("Kimi CLI 安装失败")
            DoctorTelemetry.reportCliFixEnd("install failed", false, false)
            return false
        }
        DoctorLogger.log("Kimi CLI 已就绪")
        val fixed = runKimiFix(service)
        DoctorTelemetry.reportCliFixEnd(null, fixed, true)
        return fixed
    }

    suspend fun runKimiFix(service: KimiClawService): Boolean {
        DoctorLogger.log("执行: kimi -p \"参考 https://docs.openclaw.ai/help/troubleshooting，修复本机 openclaw gateway 启动失败的问题\" --print")
        val outputBuf = StringBuilder()
        // Each output line is appended to the buffer as it arrives; the buffer is logged only
        // after the command returns.
        val result = ProcessRunner.runShellCommand(
            "kimi -p \"参考 https://docs.openclaw.ai/help/troubleshooting，修复本机 openclaw gateway 启动失败的问题\" --print",
            600000L,
            { line -> outputBuf.appendLine(line) }
        )
        DoctorLogger.log("Kimi CLI 修复完成: success=${result.success}, exitCode=${result.exitCode}")
        if (outputBuf.isNotEmpty()) {
            val output = outputBuf.toString().trim()
            // Keep only the last 64 KB of long output.
            DoctorLogger.logBlock(
                "kimi CLI output",
                if (output.length > 65536) "[... truncated, showing last 64KB ...]\n" + output.takeLast(65536) else output
            )
        }

        DoctorLogger.log("尝试启动 Gateway (after kimi CLI fix)...")
        // The return value is whether the gateway started; the CLI's success flag and exit code
        // are only logged.
        val started = KimiClawRepair.ensureGatewayStarted(service)
        if (started) {
            DoctorLogger.log("Gateway 启动成功 (after kimi CLI fix) ✓")
        } else {
            DoctorLogger.log("Gateway 启动失败 (after kimi CLI fix) ✗")
        }
        return started
    }
}
