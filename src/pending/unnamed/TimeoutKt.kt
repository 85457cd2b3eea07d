/*
 * Runs a suspend block under a deadline and returns null instead of throwing when this call's own
 * deadline ends it. withTimeoutOrNull creates a TimeoutCoroutine holding the caller's continuation
 * and starts the block through runWithScope. runWithScope registers the timeout with the context's
 * delay and runs the block with the coroutine as both scope and continuation. A result that is
 * already available is settled at once. Timeout exceptions are matched to their coroutine by
 * identity, so a timeout from an enclosing deadline propagates.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * 带超时执行协程体。
 * @param timeMillis 协程超时时间（毫秒），不大于 0 时直接返回 null
 * @param block 以超时协程为接收者的 suspend 函数
 * @return 协程体的返回值；本次调用超时时返回 null
 */
suspend fun <T : Any?> withTimeoutOrNull(
    timeMillis: Long,
    block: suspend CoroutineScope.() -> T?
): T? {
    if (timeMillis <= 0L) return null

    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = TimeoutCoroutine(timeMillis, uCont)
            coroutine = timeoutCoroutine
            runWithScope(timeoutCoroutine, block)
        }
    } catch (e: TimeoutCancellationException) {
        if (e.coroutine === coroutine) {
            return null
        }
        throw e
    }
}

@Suppress("UNCHECKED_CAST")
private fun <U, T : U> runWithScope(
    coroutine: TimeoutCoroutine<U, T>,
    block: (suspend CoroutineScope.() -> T)?
): Any? {
    // The timeout handle is disposed when the coroutine completes, so a block that has finished
    // cannot trigger a late timeout.
    val disposable = coroutine.uCont.context.delay.invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
    coroutine.disposeOnCompletion(disposable)
    var result: Any? = try {
        if (block != null) (block as Function2<CoroutineScope, Continuation<T>, Any?>).invoke(coroutine, coroutine)
        else SharedUtils.runSuspending(
            block,
            coroutine,
            coroutine
        )
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result !== COROUTINE_SUSPENDED) {
        val causeOrResult = coroutine.makeCompletingOnce(result)
        result =
            if (causeOrResult === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else when (causeOrResult) {
                is CompletedExceptionally -> {
                    val exception = causeOrResult.cause
                    val isTimeoutException =
                        exception is TimeoutCancellationException && exception.coroutine === coroutine
                    // Any exception other than this coroutine's own timeout is rethrown. For its
                    // own timeout, the block's exception is rethrown if the block threw; if the
                    // block returned normally, its value is returned.
                    if (!isTimeoutException) throw exception
                    if (result is CompletedExceptionally) throw result.cause
                    result
                }
                else -> causeOrResult.unboxState()
            }
    }
    return result
}
