/*
 * Runs a suspend transform on each value and emits only non-null results to the sink.
 */
package unnamed

class ChainedHandlerCoroutine(
    private val handler: suspend (HandlerValue) -> HandlerValue?
) {

    suspend fun invoke(sink: ValueSink, value: HandlerValue) {
        val result: HandlerValue? = this.handler.invoke(value)
        if (result != null) {
            sink.emit(result)
        }
    }
}
