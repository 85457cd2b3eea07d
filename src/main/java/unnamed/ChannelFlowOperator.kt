/*
 * This is a base for ChannelFlow operators that wrap the upstream flow d. Subclasses supply
 * flowCollect. collect runs it in one of three ways: directly in the collector's coroutine, in a
 * changed context on the same dispatcher, or in a producer coroutine. On that last path,
 * produceImpl calls collectTo, which feeds flowCollect through a SendingCollector.
 */
package unnamed

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Channel flow over an upstream flow that collects the upstream in place
 * when no channel is requested and the dispatcher does not change.
 */
@InternalCoroutinesApi
public abstract class ChannelFlowOperator<S, T>(
    @JvmField val d: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Subclasses implement this to read d and emit to the collector. It is called inline,
     * undispatched, or inside the producer.
     */
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // -3: no channel was requested
        if (capacity == -3) {
            val collectContext = coroutineContext
            // Without copyable elements, the operator context is simply added. Otherwise
            // foldCopies merges the copyable thread elements.
            val newContext =
                if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }) {
                    collectContext + context
                } else {
                    foldCopies(collectContext, context, false)
                }
            // If the operator context adds nothing, collection runs inline with no extra work.
            if (newContext == collectContext) {
                flowCollect(collector)
                return
            }
            // Same dispatcher: run in the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val emitContext = coroutineContext
                // SendingCollector and NopCollector are passed through unchanged. Any other
                // collector is wrapped so that its emissions run in the collector's own context.
                val contextCollector =
                    if (collector !is SendingCollector<*> && collector !is NopCollector) {
                        UndispatchedContextCollector(collector, emitContext)
                    } else {
                        collector
                    }
                withContextUndispatched(newContext, contextCollector, threadContextElements(newContext)) { flowCollect(it) }
                return
            }
        }
        // This is reached when a channel was requested or the dispatcher differs. The upstream
        // then runs in a producer, and its values are re-emitted from the channel.
        coroutineScope { collector.emitAll(produceImpl(this)) }
    }

    public final override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$d -> ${super.toString()}"
}
