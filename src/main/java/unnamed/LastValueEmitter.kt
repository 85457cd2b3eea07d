package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

object LastValueEmitter {
    /**
     * Emits the value held in [lastValue] to [downstream], with the null marker
     * emitted as null, and then clears [lastValue].
     */
    suspend fun emitLastValue(
        downstream: FlowCollector<Any?>,
        lastValue: Ref.ObjectRef<Any?>
    ) {
        val element = lastValue.element.takeUnless { it === FlowSymbols.NULL }
        downstream.emit(element)
        // Clearing after the emit means a second call, with no new value stored, emits null.
        lastValue.element = null
    }
}
