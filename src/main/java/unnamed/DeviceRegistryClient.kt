package unnamed

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import org.json.JSONObject

/**
 * Feishu's app registration endpoint, which takes form bodies (`action=...`) and answers JSON.
 * Error answers (e.g. authorization_pending) come back as JSON too and are returned as they are.
 */
object DeviceRegistryClient {
    suspend fun postRegistration(body: String): JSONObject {
        val response = HttpClients.client().post("${ChannelHosts.feishu}/oauth/v1/app/registration") {
            setBody(TextContent(body, ContentType.Application.FormUrlEncoded))
        }
        return JSONObject(response.bodyAsText(Charsets.UTF_8))
    }
}
