/*
 * Pipeline step that replaces a call's response with whatever the client's receive pipeline
 * returns for it. Any subject that is not a ClientCall fails through error with an
 * IllegalStateException.
 */
package unnamed

/**
 * 响应接收阶段：执行接收管道，把得到的响应写回调用对象，再继续处理该调用。
 */
class HttpResponseTransform(private val client: NetworkClient) {
    suspend operator fun invoke(context: PipelineStep, subject: Any) {
        if (subject !is ClientCall) {
            error(
                "Error: HttpClientCall expected, but found " +
                    "$subject(${subject::class})."
            )
        }
        // The pipeline result is cast to ClientResponse, so any other result type throws before
        // the call is changed.
        val response = client.receivePipeline.execute(Unit, subject.currentResponse()) as ClientResponse
        subject.storeResponse(response)
        context.proceedWith(subject)
    }
}
