// Shared by the stand-in servers in stubs/: sends a JSON reply on a com.sun.net.httpserver exchange.
package standin

import com.sun.net.httpserver.HttpExchange
import org.json.JSONObject

fun answer(ex: HttpExchange, code: Int, body: JSONObject) {
    val bytes = body.toString().toByteArray()
    ex.responseHeaders.add("Content-Type", "application/json")
    ex.sendResponseHeaders(code, bytes.size.toLong())
    ex.responseBody.use { it.write(bytes) }
}
