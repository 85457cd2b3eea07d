package unnamed

import org.json.JSONObject

// Polls the login status of a QR code; empty fields of the reply become null.
class QrStatusContinuation(val qrcode: String) {

    suspend fun run(): Result<QrCodeStatus> {

        // Any Exception becomes Result.failure instead of propagating to the caller.
        return try {
            val client = HttpClients.client()
            val url = "https://ilinkai.weixin.qq.com/ilink/bot/get_qrcode_status?qrcode=$qrcode"
            val request = RequestSpec()
            RequestUrls.setUrl(request, url)
            RequestHeaders.add(request, "iLink-App-ClientVersion", "1")
            request.setMethod(RequestMethod.GET)
            val response = PreparedCall(request, client).execute()
            val text = ResponseBodies.readText(response, hm.b)
            val json = JSONObject(text)
            // A reply with no status counts as "wait".
            val status = json.optString("status", "wait")
            // optString gives "" for a missing key, so missing and empty fields both become null.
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
                QrCodeStatus(
                    status = status,
                    botToken = botToken,
                    botId = botId,
                    baseurl = baseUrl,
                    userId = userId
                )
            )
        } catch (e: Exception) {
            e.message
            Result.failure(e)
        }
    }
}
