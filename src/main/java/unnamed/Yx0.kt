/*
 * Holds an HTTP response: its request, status, headers, optional body and linked network, cache
 * and prior responses. newBuilder copies every field into a ResponseBuilder, with headers going
 * through their own builder. close delegates to the body.
 */
package unnamed

import java.io.Closeable

public class Response(
    public val request: okhttp3.Request,
    public val protocol: HttpProtocol,
    public val message: String,
    public val code: Int,
    public val handshake: TlsHandshake?,
    public val headers: HeaderSet,
    public val body: SizedCloseable?,
    public val networkResponse: Response?,
    public val cacheResponse: Response?,
    public val priorResponse: Response?,
    public val sentRequestAtMillis: Long,
    public val receivedResponseAtMillis: Long,
    public val exchange: ExchangeHandle?,
) : Closeable {

    /**
     * Falls back to defaultValue only when the header lookup yields null.
     */
    public fun header(name: String, defaultValue: String? = null): String? = headers[name] ?: defaultValue

    public fun newBuilder(): ResponseBuilder = ResponseBuilder(0).apply {
        request = this@Response.request
        protocol = this@Response.protocol
        code = this@Response.code
        message = this@Response.message
        handshake = this@Response.handshake
        headers = this@Response.headers.newBuilder()
        // The builder gets this same body reference, so closing either response's body affects
        // both.
        body = this@Response.body
        networkResponse = this@Response.networkResponse
        cacheResponse = this@Response.cacheResponse
        priorResponse = this@Response.priorResponse
        sentRequestAtMillis = this@Response.sentRequestAtMillis
        receivedResponseAtMillis = this@Response.receivedResponseAtMillis
        exchange = this@Response.exchange
    }

    override fun close() {
        // A response without a body cannot be closed: error throws IllegalStateException instead.
        body?.close() ?: error("response is not eligible for a body and must not be closed")
    }

    override fun toString() = "Response{protocol=$protocol, code=$code, message=$message, url=${request.url}}"
}
