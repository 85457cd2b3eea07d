/*
 * Drops values while the filter returns true, then forwards the first value it returns false for.
 * Every later value is forwarded without calling the filter again, and the shared flag records
 * this switch.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class GuardedFlowCollector(
    private val emitted: Ref.BooleanRef,
    private val downstream: FlowCollector<Any?>,
    private val filter: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (emitted.element) {
            downstream.emit(value)
            return
        }
        if (filter(value)) return
        emitted.element = true
        downstream.emit(value)
    }
}
