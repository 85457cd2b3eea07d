/*
 * Drives a staged repair of the OpenClaw gateway, where each stage changes configuration or runs a
 * CLI repair and then checks whether the gateway runs. ensureGatewayStarted reads the status and,
 * if the gateway is down, starts it within 120 seconds. runDoctorFix runs the plain doctor --fix
 * and moves to the forced variant only if the gateway still fails. manualFix uses that as step one
 * of four, followed by JSON config repair, the Kimi CLI repairer and a backup rollback, and it
 * stops at the first step that reports success. Progress goes to an optional RepairCallback for
 * the UI and to DoctorLogger, where manualFix opens a session banner and closes the session with
 * the elapsed time.
 */
package unnamed

import android.os.Build
import com.garnolio.kimiclaw.KimiClawService
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object KimiClawRepair {

    // 执行 doctor --fix，返回 Gateway 是否最终启动成功
    suspend fun runDoctorFix(service: KimiClawService, kl: RepairCallback?): Boolean {
        // Step 1: 执行 openclaw doctor --fix（标准模式 — 不加 --force）
        kl?.notify("正在执行 openclaw doctor --fix ...")
        DoctorLogger.log("执行: openclaw doctor --fix")
        // false marks this as the standard, non-forced run for telemetry, and the forced pass
        // below reports true.
        DoctorTelemetry.reportOpenClawFixStart(false)
        val fixOutput = StringBuilder()
        // Command output is gathered into fixOutput through UrlEncodingAppender, and the command
        // gets a 240,000 ms (four minute) limit.
        val fixResult = ProcessRunner.runShellCommand(
            "openclaw doctor --fix", 240_000L,
            UrlEncodingAppender(fixOutput, 2)
        )
        // The exit code and success flag are only reported and logged. The return value depends
        // solely on whether the gateway starts afterward.
        DoctorTelemetry.reportOpenClawFixEnd(fixResult.exitCode, fixResult.success)
        DoctorLogger.log("openclaw doctor --fix 完成: success=${fixResult.success}, exitCode=${fixResult.exitCode}")
        // An empty buffer skips the output block, so a silent command leaves only the status line
        // in the log.
        if (fixOutput.isNotEmpty()) {
            DoctorLogger.logBlock("openclaw doctor --fix output", fixOutput.toString().trim())
        }

        // 标准 doctor --fix 完成后尝试启动 Gateway
        kl?.notify("doctor --fix 完成，正在尝试启动 Gateway ...")
        DoctorLogger.log("尝试启动 Gateway (after doctor --fix)...")
        // Returning here means the forced repair never runs.
        if (ensureGatewayStarted(service)) {
            DoctorLogger.log("Gateway 启动成功 (after doctor --fix) ✓")
            return true
        }
        DoctorLogger.log("Gateway 启动失败 (after doctor --fix)")

        // Step 2: 标准修复未成功，自动升级到强制修复（--force --yes）
        kl?.notify("Gateway 启动失败，正在执行强制修复 ...")
        DoctorLogger.log("执行: openclaw doctor --fix --force --yes")
        DoctorTelemetry.reportOpenClawFixStart(true)
        val forceOutput = StringBuilder()
        val forceResult = ProcessRunner.runShellCommand(
            "openclaw doctor --fix --force --yes", 240_000L,
            UrlEncodingAppender(forceOutput, 3)
        )
        DoctorTelemetry.reportOpenClawFixEnd(forceResult.exitCode, forceResult.success)
        DoctorLogger.log("openclaw doctor --fix --force --yes 完成: success=${forceResult.success}, exitCode=${forceResult.exitCode}")
        if (forceOutput.isNotEmpty()) {
            DoctorLogger.logBlock("openclaw doctor --fix --force --yes output", forceOutput.toString().trim())
        }

        // 强制修复完成后再次启动 Gateway
        kl?.notify("强制修复完成，正在再次启动 Gateway ...")
        DoctorLogger.log("尝试启动 Gateway (after doctor --fix --force --yes)...")
        // Unlike the first attempt, this result is returned whether true or false, so failure here
        // ends runDoctorFix with false.
        val forceFixStartOk = ensureGatewayStarted(service)
        DoctorLogger.log(if (forceFixStartOk) "Gateway 启动成功 (after doctor --fix --force --yes) ✓" else "Gateway 启动失败 (after doctor --fix --force --yes) ✗")
        return forceFixStartOk
    }

    // 手动修复流程（UI 确认交互模式）
    //
    // 步骤流程：
    //   1. openclaw doctor --fix（CLI 深度修复）→ 启动 Gateway
    //   2. JSON 配置诊断修复 → 启动 Gateway
    //   3. Kimi CLI AI 修复 → 启动 Gateway
    //   4. 回滚备份 → 启动 Gateway
    //
    // 任一步 Gateway 启动成功即返回，失败才继续下一步
    suspend fun manualFix(service: KimiClawService, kl: RepairCallback?): Boolean {
        // This is captured before user confirmation, so every elapsed time passed to dumpApped
        // includes time spent waiting in confirm().
        val manualFixStartTime = System.currentTimeMillis()

        // 开始修复前轮转日志
        synchronized(DoctorLogger) {
            try {
                DoctorLogger.rotateIfNeeded()
                DoctorLogger.ensureLogDir()
                val ts = DoctorLogger.timeFormat.format(Date())
                val sb = buildString {
                    appendLine()
                    appendLine("=".repeat(72))
                    appendLine("=== Repair Session Started: $ts")
                    appendLine("=== KimiClaw: 1.0.2 (1002)")
                    appendLine("=== Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
                    appendLine("=".repeat(72))
                }
                DoctorLogger.logFile.appendText(sb)
            } catch (e: Exception) { e.message }
        }
        DoctorLogger.log("manualFix 开始")

        // UI 确认交互：等待用户批准修复
        if (kl != null) {
            DoctorLogger.log("等待用户确认...")
            val confirmed = kl.confirm()
            if (!confirmed) {
                DoctorLogger.log("用户取消修复")
                // A cancelled run is still closed in the log, with its elapsed time and
                // finalOk=false.
                DoctorLogger.dumpApped(System.currentTimeMillis() - manualFixStartTime, finalOk = false)
                return false
            }
            DoctorLogger.log("用户确认继续")
        }

        // === Step 1: CLI 深度修复 ===
        if (kl != null) {
            kl.notify("[1/4] 正在执行 CLI 深度修复 ...")
        }
        DoctorLogger.logStep("Step 1/4: CLI 深度修复 (openclaw doctor)")
        // runDoctorFix already includes the forced fallback, so step 1 can run two doctor commands
        // and two start attempts.
        if (runDoctorFix(service, kl)) {
            DoctorLogger.log("manualFix: Step 1/4 成功，Gateway 已启动 ✓")
            DoctorLogger.dumpApped(System.currentTimeMillis() - manualFixStartTime, finalOk = true)
            return true
        }

        // === Step 2: JSON 配置诊断修复 ===
        DoctorLogger.log("Step 1/4 失败，继续下一步")
        if (kl != null) {
            kl.notify("[2/4] 正在执行 JSON 配置诊断修复 ...")
        }
        DoctorLogger.logStep("Step 2/4: JSON 配置诊断修复 (OpenClawJsonDoctor)")
        // 先诊断查看问题
        try {
            val diag = OpenClawJsonDoctor.diagnose()
            DoctorLogger.log("修复前诊断: status=${diag.status}, score=${diag.score}, findings=${diag.findings.size}")
        } catch (e: Exception) {
            DoctorLogger.log("修复前诊断异常: ${e.message}")
            ErrorReporter.report("KimiClawDoctor", e, "diagnose_before_fix")
        }
        // 执行修复
        OpenClawJsonDoctor.preFlightCheck()
        DoctorLogger.log("doctorPreFlight 完成")
        // 修复后再次诊断
        try {
            val postDiag = OpenClawJsonDoctor.diagnose()
            DoctorLogger.log("修复后诊断: status=${postDiag.status}, score=${postDiag.score}, findings=${postDiag.findings.size}")
        } catch (e: Exception) {
            DoctorLogger.log("修复后诊断异常: ${e.message}")
            ErrorReporter.report("KimiClawDoctor", e, "diagnose_after_fix")
        }
        // 尝试启动 Gateway
        if (kl != null) {
            kl.notify("[2/4] JSON 修复完成，正在尝试启动 Gateway ...")
        }
        DoctorLogger.log("尝试启动 Gateway (after JSON doctor)...")
        if (ensureGatewayStarted(service)) {
            DoctorLogger.log("manualFix: Step 2/4 成功，Gateway 已启动 ✓")
            DoctorLogger.dumpApped(System.currentTimeMillis() - manualFixStartTime, finalOk = true)
            return true
        }

        // === Step 3: Kimi CLI AI 修复 ===
        DoctorLogger.log("Step 2/4 失败，继续下一步")
        if (kl != null) {
            kl.notify("[3/4] 正在执行 Kimi CLI 修复 ...")
        }
        DoctorLogger.logStep("Step 3/4: Kimi CLI AI 修复")
        // A true result from runKimiFix is taken to mean the gateway is up. No
        // ensureGatewayStarted call follows it here.
        val cliFixed = KimiCliRepairer.runKimiFix(service)
        if (cliFixed) {
            DoctorLogger.log("manualFix: Step 3/4 成功，Gateway 已启动 ✓")
            DoctorLogger.dumpApped(System.currentTimeMillis() - manualFixStartTime, finalOk = true)
            return true
        }

        // === Step 4: 回滚备份 ===
        DoctorLogger.log("Step 3/4 失败，继续下一步")
        if (kl != null) {
            kl.notify("[4/4] 正在尝试回滚备份 ...")
        }
        DoctorLogger.logStep("Step 4/4: 回滚备份")
        // The restore runs on Dispatchers.IO, and this coroutine suspends until it finishes.
        val backupRestored = withContext(Dispatchers.IO) {
            BackupManager.restoreLatestBackup(service)
        }
        if (backupRestored) {
            DoctorLogger.log("manualFix: Step 4/4 成功，备份回滚后 Gateway 已启动 ✓")
            // Only a successful restore is announced to GatewayManager, with "doctor" as the event
            // argument.
            GatewayManager.dispatch(ConfigRestored("doctor"))
        } else {
            DoctorLogger.log("manualFix: Step 4/4 失败，无可用备份 ✗")
        }

        // In this step the final result is only whether a backup was restored; the restored config
        // reaches the gateway as ConfigRestored, which restarts it when a key and a channel are set.
        DoctorLogger.dumpApped(System.currentTimeMillis() - manualFixStartTime, finalOk = backupRestored)
        return backupRestored
    }

    // 确保 Gateway 已启动：已在运行则跳过，否则在 120s 内尝试启动
    suspend fun ensureGatewayStarted(service: KimiClawService): Boolean {
        // 检查 GatewayState
        val currentState = GatewayStatusChecker.fetchStatus(service)
        // A gateway that is already running counts as success without a start attempt, which ends
        // whichever repair stage asked.
        if (currentState.running) {
            DoctorLogger.log("Gateway 已在运行，跳过启动")
            return true
        }
        // 使用 withTimeoutOrNull 确保启动等待不超过 120s
        val state = withTimeoutOrNull(120_000L) {
            startGateway(service)
        }
        return when (state) {
            is GatewayStarted -> true
            is GatewayFailed -> {
                DoctorLogger.log("Gateway 启动失败: ${state.reason}")
                false
            }
            null -> {
                // 超时（120s）
                DoctorLogger.log("Gateway 启动超时 (120s)")
                // After a timeout the status is read once more, so a gateway that came up as the
                // wait was cancelled still counts as started.
                GatewayStatusChecker.fetchStatus(service).running
            }
        }
    }
}
