/*
 * Collects by tag. Tags 0 to 4 collect the wrapped AppInfo through a different wrapping collector
 * each, and tag 5, from the block constructor, runs a suspend block with the downstream collector.
 * The AppInfo constructor stores the caller's tag unchanged, so that tag alone picks the
 * collector.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowCollectorAdapter private constructor(val tag: Int, val flow: Any) : Codec {

    constructor(block: suspend (Any?, ValueCollector) -> Unit) : this(5, block)

    constructor(appInfo: AppInfo, tag: Int) : this(tag, appInfo)

    override suspend fun collect(collector: ValueCollector) {
        when (tag) {
            0 -> (flow as AppInfo).collect(ForwardingCollector(collector))
            1 -> (flow as AppInfo).collect(SearchResultInfoAdapter(collector))
            2 -> (flow as AppInfo).collect(MappedCollector(collector))
            3 -> (flow as AppInfo).collect(PassThroughCollector(collector))
            4 -> (flow as AppInfo).collect(RelayCollector(collector))
            else -> {
                val block = flow as suspend (Any?, ValueCollector) -> Unit
                val body: suspend (Any?) -> Unit = { scope -> block(scope, collector) }
                // Runs the block in a child scope started undispatched in the caller's frame.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val coroutine = ScopedCoroutine(continuation.context, continuation, 0)
                    // Starts the block in a ScopedCoroutine without dispatching, so it runs in the
                    // caller's frame until its first suspension.
                    val result = UndispatchedStart.startOrReturn(coroutine, coroutine, body)
                    // Returning COROUTINE_SUSPENDED means the coroutine resumes this continuation
                    // later. Otherwise collect finishes immediately.
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
        }
    }
}
