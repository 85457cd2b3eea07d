package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据当前订阅者数量，向 [collector] 发出对应的 [SharingCommand]。
 *
 * - 有订阅者时：立即发出 [SharingCommand.START]
 * - 无订阅者时：等待 [SharingConfig.replayExpirationMillis] 后发出 [SharingCommand.STOP]，
 *   再等待 [Long.MAX_VALUE] 毫秒后发出 [SharingCommand.STOP_AND_RESET_REPLAY_CACHE]
 *
 * @param config 提供延迟时间的共享配置
 * @param collector 命令的接收方
 * @param subscriptionCount 当前订阅者数量
 */
internal suspend fun emitSharingCommands(
    config: SharingConfig,
    collector: FlowCollector<SharingCommand>,
    subscriptionCount: Int,
) {
    // Any positive count starts at once; a count of zero or less takes the stop path.
    if (subscriptionCount > 0) {
        collector.emit(SharingCommand.START)
    } else {
        // If the coroutine is cancelled during this wait, STOP is never sent.
        delay(config.replayExpirationMillis)
        collector.emit(SharingCommand.STOP)
        // 实际上一直挂起，直到协程被取消
        delay(Long.MAX_VALUE)
        collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
