/*
 * Coroutine body that calls producer.scope as a suspend function with the captured collector and
 * value. It ignores both the receiving scope and the call's result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlowEmitLambda(
    val producer: ProducerOperator,
    val collector: FlowCollector<Any?>,
    val value: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (producer.scope as suspend (FlowCollector<Any?>, Any?) -> Any?)(collector, value)
    }
}
