package unnamed

import kotlinx.coroutines.CompletableDeferred

/**
 * 请求用户手动确认的请求。
 */
data class RequestManualFixConfirm(
    val deferred: CompletableDeferred<Boolean>,
) : Request()
