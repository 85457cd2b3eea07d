package unnamed

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

/** Calls to the app's backend at [ApiConfig.baseUrl] through [KimiNet.client]. */
object ApiClient {
    /** Posts [body] as JSON to [path]; the response, or the failure to get one. */
    suspend inline fun <reified T : Any> post(path: String, body: T): Result<HttpResponse> = runCatching {
        KimiNet.client.post(ApiConfig.baseUrl + path) { setBody(body) }
    }

    /** Posts [body] as JSON to [path] and decodes the answer as [responseType]. */
    suspend inline fun <reified T : Any> postFor(path: String, responseType: TypeInfo, body: T): Any? =
        KimiNet.client.post(ApiConfig.baseUrl + path) { setBody(body) }.body(responseType)
}
