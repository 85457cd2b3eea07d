/*
 * Runs producer with a holder wrapping result and the current coroutine context.
 */
package unnamed

suspend fun (CoroutineScope2).ProducerCollector(
    producer: suspend (DelegatingStateHolder) -> Unit,
    result: MutableState2,
) {
    producer(DelegatingStateHolder(result, coroutineContext))
}
