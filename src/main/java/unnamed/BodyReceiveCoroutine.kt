/*
 * Copies the response body into the writer scope's channel with no byte limit; on cancellation or
 * any other failure it first cancels the response, then rethrows the original exception.
 */
package unnamed

import java.util.concurrent.CancellationException

/**
 * 等待响应体的协程。
 */
class BodyReceiveCoroutine(
    private val body: ByteReadSource,
    private val response: StreamedResponse
) {

    suspend operator fun invoke(scope: ChannelWriterScope) {
        try {
            ChannelCopying.copyTo(body, scope.channel, Long.MAX_VALUE)
        } catch (e: CancellationException) {
            ResponseCancellation.cancel(response, e)
            throw e
        } catch (e: Throwable) {
            ResponseCancellation.cancel(response, CancellationErrors.create("Receive failed", e))
            throw e
        }
    }
}
