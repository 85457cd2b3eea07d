/*
 * Runs the last step of an HTTP exchange taken from the chain. It sends the request, sends the
 * body when allowed, reads the response head, and returns the response with a body attached. Every
 * failure of a codec call is passed to exchange.d before being rethrown. A failure while sending
 * can be held back so that reading a response is still attempted.
 */
package unnamed

import java.io.IOException
import java.net.ProtocolException

class NetworkInterceptor(
    val forWebSocket: Boolean
) : GY {
    override fun a(chain: Cv0): Yx0 {
        val exchange = chain.d!!
        val request = chain.e
        val requestBody = request.e as bt0?
        val startMillis = System.currentTimeMillis()
        var sendRequestException: IOException? = null
        var responseBuilder: Vx0? = null
        var invokeStartEvent = true

        try {
            val call = exchange.b as wv0
            val eventListener = exchange.c as IH
            val codec = exchange.e as UH
            try {
                eventListener.p(call)
                codec.a(request)
                eventListener.o(call, request)
            } catch (e: IOException) {
                exchange.d(e)
                throw e
            }

            // A body is written only when AppUtils.Q accepts the method and a body exists.
            // Otherwise the request side is finished at once through call.g.
            if (AppUtils.Q(request.c as String) && requestBody != null) {
                // Wait for "100 Continue" before sending the request body.
                if ("100-continue".equals(request.j("Expect"), ignoreCase = true)) {
                    try {
                        codec.d()
                    } catch (e: IOException) {
                        exchange.d(e)
                        throw e
                    }
                    // A non-null builder here means a response head came back before the body, so
                    // the body is skipped. Clearing invokeStartEvent keeps the listener's t call
                    // below from running again.
                    responseBuilder = exchange.c(true)
                    eventListener.t(call)
                    invokeStartEvent = false
                }
                if (responseBuilder == null) {
                    val contentLength = requestBody.m()
                    eventListener.n(call)
                    val sink = codec.e(request, contentLength)
                    // The codec's sink is wrapped with the declared content length, and the
                    // wrapper is closed right after requestBody.F writes into it.
                    val sink2 = rv0(RH(exchange, sink, contentLength))
                    requestBody.F(sink2)
                    sink2.close()
                } else {
                    call.g(exchange, true, false, null)
                    if ((exchange.f as Av0).g == null) {
                        codec.h().k()
                    }
                }
            } else {
                call.g(exchange, true, false, null)
            }

            try {
                codec.c()
            } catch (e: IOException) {
                exchange.d(e)
                throw e
            }
        } catch (e: IOException) {
            // Sr is rethrown at once, as is any failure when exchange.a is false. Otherwise the
            // failure is kept in sendRequestException and reading a response is still attempted.
            if (e is Sr) {
                throw e
            }
            if (!exchange.a) {
                throw e
            }
            sendRequestException = e
        }

        try {
            // Still null unless the Expect branch produced a builder; the !! turns a null from
            // exchange.c(false) into a NullPointerException.
            if (responseBuilder == null) {
                responseBuilder = exchange.c(false)!!
                if (invokeStartEvent) {
                    (exchange.c as IH).t(exchange.b as wv0)
                    invokeStartEvent = false
                }
            }
            responseBuilder.a = request
            responseBuilder.e = (exchange.f as Av0).e
            responseBuilder.k = startMillis
            responseBuilder.l = System.currentTimeMillis()
            var response = responseBuilder.a()
            var code = response.d
            val call = exchange.b as wv0
            val eventListener = exchange.c as IH
            // Skip informational responses and read the real one.
            if (code == 100 || code in 102..199) {
                // Only one extra read happens, so a 103 followed by another 1xx returns that
                // second 1xx. Code 101 is outside the range and goes on to the WebSocket check.
                responseBuilder = exchange.c(false)!!
                if (invokeStartEvent) {
                    eventListener.t(call)
                }
                responseBuilder.a = request
                responseBuilder.e = (exchange.f as Av0).e
                responseBuilder.k = startMillis
                responseBuilder.l = System.currentTimeMillis()
                response = responseBuilder.a()
                code = response.d
            }

            eventListener.s(call, response)

            responseBuilder = response.b()
            // A WebSocket call answered with 101 gets ByteTable.c as its body. Every other
            // response gets the body from exchange.b(response).
            responseBuilder.g = if (forWebSocket && code == 101) {
                ByteTable.c
            } else {
                exchange.b(response)
            }
            response = responseBuilder.a()
            // A Connection: close header on either the request or the response leads to
            // codec.h().k().
            if ("close".equals(response.a.j("Connection"), ignoreCase = true) ||
                "close".equals(Yx0.a(response, "Connection"), ignoreCase = true)
            ) {
                (exchange.e as UH).h().k()
            }
            // A null body counts as length -1 and passes. For example, 204 with a body length of
            // 12 throws, while 205 with length 0 is returned.
            if ((code == 204 || code == 205) && (response.g?.a() ?: -1L) > 0L) {
                val responseBody = response.g
                throw ProtocolException(
                    "HTTP $code had non-zero Content-Length: ${responseBody?.a()}"
                )
            }
            return response
        } catch (e: IOException) {
            // When sending had already failed, the caller sees that first failure, with the
            // reading failure handed to aS.j; otherwise the reading failure is rethrown.
            if (sendRequestException != null) {
                aS.j(sendRequestException, e)
                throw sendRequestException
            }
            throw e
        }
    }
}
