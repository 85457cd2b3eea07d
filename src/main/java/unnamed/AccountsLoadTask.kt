package unnamed

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import org.json.JSONObject

/** Asks WeChat's iLink server for a new login QR code. Any exception becomes Result.failure. */
class AccountsLoadTask {
    suspend fun run(): Result<QrCodeInfo> {
        return try {
            val response = HttpClients.client().get("${ChannelHosts.weixin}/ilink/bot/get_bot_qrcode") {
                header("iLink-App-ClientVersion", "1")
            }
            if (!response.status.isSuccess()) {
                throw Exception("Failed to get QR code: HTTP ${response.status.value}")
            }
            val json = JSONObject(response.bodyAsText(Charsets.UTF_8))
            // qrcode is the key the status is polled by; qrcode_img_content is what the QR shows.
            Result.success(QrCodeInfo(json.getString("qrcode"), json.getString("qrcode_img_content")))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
