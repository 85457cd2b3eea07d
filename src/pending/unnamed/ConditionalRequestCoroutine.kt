package unnamed

/**
 * Unless [disabled] or the call is marked to be skipped, passes on a wrapped
 * copy of the call whose content block serves the original response content.
 */
internal class ConditionalRequestCoroutine(
    private val disabled: Boolean,
) {
    suspend fun run(queue: JobQueue, response: CallContext) {
        // A call already marked to skip is left alone and the queue is not advanced.
        if (!disabled && !response.call().attributes().contains(ResponseBodyKeys.SKIP)) {
            val source = ByteSource(response.content())
            val originCall = response.call()
            val block = ContentBlock(source, 10)
            val client = originCall.client
            val responseHeaders = originCall.receivedResponse().headers()
            // The wrapped call keeps the original client and request but serves its content from a
            // fresh block.
            val wrapped = WrappedCall(client)
            wrapped.request = WrappedRequest(wrapped, originCall.sentRequest())
            wrapped.response = WrappedResponse(wrapped, block, originCall.receivedResponse(), responseHeaders)
            // Marks the copy as wrapped before it is handed on.
            wrapped.attributes().put(ResponseBodyKeys.WRAPPED, Unit)
            queue.runNextWith(wrapped.receivedResponse())
        }
    }
}
