/*
 * Detects the network and logs its name, then reports and stores whether it is a China network. It
 * records a start time and runs the install routine, forwarding that routine's callbacks to the
 * view model's log, step-progress and step-complete setters. Any failure other than cancellation
 * ends the install with a formatted failure message.
 */
package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import kotlin.coroutines.cancellation.CancellationException

/**
 * 检测网络环境，上报并持久化检测结果，然后开始安装 OpenClaw。
 *
 * @param viewModel InstallLogViewModel 实例，用于输出安装日志
 * @param service KimiClawService 实例，用于网络检测和安装
 */
suspend fun runNetworkInstall(viewModel: InstallLogViewModel, service: KimiClawService) {
    try {
        // 检测网络环境
        val (isChinaNetwork, detectionConfidence, detectionNetworkName) = RegistryLatency.detectNetwork(service)
        detectionConfidence.toString()
        viewModel.appendLogLine("[*] 网络环境: $detectionNetworkName")

        // 上报 setup_network_detect 事件（is_china_network + confidence 两字段）
        AnalyticsTracker.trackTechEvent(
            "setup_network_detect",
            buildMap {
                put("is_china_network", isChinaNetwork)
                put("confidence", detectionConfidence.name)
            }
        )

        // 持久化网络检测结果
        try {
            // The storage exception is caught here so that the event reporting and the install
            // still proceed.
            KvStore.defaultKV.encode("network_is_china", isChinaNetwork)
        } catch (e: Exception) {
            // 非致命错误
            e.message
        }

        // 标记安装开始时间
        AnalyticsTracker2.pendingStartTimes["install_openclaw_start"] = SystemClock.elapsedRealtime()
        // 上报 install_openclaw_start 事件
        AnalyticsTracker.trackTechEvent(
            "install_openclaw_start",
            mapOf("is_china_network" to isChinaNetwork)
        )

        // 使用 installOpenClaw 安装 OpenClaw
        installOpenClaw(
            service = service,
            onLog = { line -> viewModel.appendLogLine(line) },
            onError = { progress -> viewModel.setStepProgress(progress) },
            onComplete = { success -> viewModel.setStepComplete(success) }
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the coroutine stops as cancelled instead of showing a
        // failed install.
        throw e
    } catch (e: Exception) {
        e.message
        // A null message is formatted as an empty string.
        viewModel.finishInstall(AppContextHolder.getFormattedString(R.string.installation_failed_format, e.message ?: ""))
    }
}
