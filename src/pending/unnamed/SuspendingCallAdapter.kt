/*
 * awaitCall wraps the caller's continuation in a CancellableWaiter and pairs it with the callback
 * in a PendingCall. It then registers that call on pending under source and returns the waiter's
 * result.
 */
package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspends callers until the registered pending call is resumed; cancelling the caller
 * removes its registration.
 */
class SuspendingCallAdapter(@JvmField val source: SourceHandle) : AwaitableElement {
    @JvmField
    val pending: CallRegistry = CallRegistry()

    override suspend fun awaitCall(callback: AwaitCallback): Any? {
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val itemBadge = CancellableWaiter(1, continuation.intercepted())
            itemBadge.prepareCancellation()
            val pendingCall = PendingCall().apply {
                this.continuation = itemBadge
                this.callback = callback
            }

            // The registration returned by add goes to a CancelHandler so that cancellation can
            // undo it.
            pending.add(pendingCall, source).let { registration ->
                itemBadge.onCancellation(CancelHandler(registration, 0))
            }

            // The lambda's value is either the ready result or the suspension marker, which tells
            // the caller to wait.
            itemBadge.result()
        }
    }
}
