/*
 * A flow with two modes chosen by the constructor. Kind 0 collects one ProducerOperator through a
 * GuardedFlowCollector that holds a fresh BooleanRef. Kind 1 runs a CombineCollectBlock over an
 * array of flows, started undispatched in a FlowScopeCoroutine. In both modes, collect returns the
 * suspension marker if the work suspended, and otherwise fV0.a.
 */
package unnamed

import kotlin.jvm.internal.Ref

class TransformingFlow : Context2 {
    /**
     * Only the constructors set kind, to 0 or 1, and collect treats any nonzero value as the array
     * form.
     */
    val kind: Int
    val source: Any
    val transform: SuspendBody

    constructor(source: ProducerOperator, transform: ConditionLambda) {
        this.kind = 0
        this.source = source
        this.transform = transform
    }

    constructor(sources: Array<Context2>, transform: CombineTransform) {
        this.kind = 1
        this.source = sources
        this.transform = transform as SuspendBody
    }

    @Override
    override fun collect(collector: QL, continuation: St): Any? {
        when (kind) {
            0 -> {
                // A new BooleanRef is made on each collect call, so separate collections never
                // share it.
                val ref = Ref.BooleanRef()
                val result = (source as ProducerOperator).collect(GuardedFlowCollector(ref, collector, transform as ConditionLambda), continuation)
                return if (result != CoroutineMarkers.COROUTINE_SUSPENDED) fV0.a else result
            }
            else -> {
                val arrayFactory = ArrayFactories.DEFAULT
                // TransformAdapter receives null as its first argument, wrapping the combine
                // transform.
                val wrappedTransform = TransformAdapter(null, transform as CombineTransform)
                val combineBlock = CombineCollectBlock(source as Array<Context2>, arrayFactory, wrappedTransform, collector, null)
                // Runs the combine block in its own scope; returns the suspension marker if it did not finish at once.
                val scopeCoroutine = FlowScopeCoroutine(continuation.context, continuation, 0)
                val result = CoroutineStarter.startUndispatched(scopeCoroutine, scopeCoroutine, combineBlock)
                return if (result == CoroutineMarkers.COROUTINE_SUSPENDED) result else fV0.a
            }
        }
    }
}
