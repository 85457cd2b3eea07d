/*
 * Polls the weixin channel host's get_qrcode_status endpoint with a GET request that carries the
 * code as a query parameter and a client-version header. It parses the JSON reply into a
 * LoginResponse. Errors from the request or the parsing come back as Result.failure instead of
 * being thrown.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import org.json.JSONObject

// Polls the login status of a QR code; empty fields of the reply become null.
class QrStatusContinuation(val qrcode: String) {

    suspend fun run(): Result<LoginResponse> {

        return try {
            val client = HttpClients.client()
            val url = "${ChannelHosts.weixin}/ilink/bot/get_qrcode_status?qrcode=$qrcode"
            val request = HttpRequestBuilder()
            request.url(url)
            request.header("iLink-App-ClientVersion", "1")
            request.method = HttpMethod.Get
            val response = HttpStatement(request, client).execute()
            val text = response.bodyAsText(Charsets.UTF_8)
            // A body that is not JSON makes this constructor throw JSONException, which ends up as
            // Result.failure.
            val json = JSONObject(text)
            // The fallback applies only when the key is absent, so an explicit "status": "" stays
            // empty rather than becoming "wait".
            val status = json.optString("status", "wait")
            // optString without a fallback returns "" for a missing key. For example,
            // {"status":"wait"} gives null token, botId, baseUrl and userId.
            val botToken = json.optString("bot_token").let {
                if (it.isNotEmpty()) it else null
            }
            val botId = json.optString("ilink_bot_id").let {
                if (it.isNotEmpty()) it else null
            }
            val baseUrl = json.optString("baseurl").let {
                if (it.isNotEmpty()) it else null
            }
            val userId = json.optString("ilink_user_id").let {
                if (it.isNotEmpty()) it else null
            }
            Result.success(
                LoginResponse(
                    status = status,
                    token = botToken,
                    botId = botId,
                    baseUrl = baseUrl,
                    userId = userId
                )
            )
        } catch (e: Exception) {
            e.message
            // Catching Exception also catches coroutine CancellationException, so a cancelled poll
            // returns a failure here as well.
            Result.failure(e)
        }
    }
}
