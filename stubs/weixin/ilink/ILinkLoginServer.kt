// Stand-in for WeChat's iLink bot server, the part the app's QR login calls. A small HTTP server on
// 127.0.0.1 with a port of the system's choosing; the app reaches it through its WeChat host setting
// (ChannelHosts.KEY_WEIXIN_HOST). It hands out login QR codes and answers their status from its own
// state: "wait" until the code is scanned, then "scaned", "confirmed" with new bot credentials once
// the scan is confirmed, or "expired" once the code is expired. Scanning, confirming and expiring
// are what a phone does; here they are told through scan/confirm/expire.
package weixin.ilink

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import standin.answer

class ILinkLoginServer : AutoCloseable {
    /** A confirmed login's bot credentials, as the status answer carries them. */
    class Bot(val token: String, val botId: String, val userId: String)

    private class Qr(@Volatile var status: String, @Volatile var bot: Bot? = null)

    private val codes = ConcurrentHashMap<String, Qr>()
    /** The last QR code handed out, by its poll key. */
    @Volatile var lastQrcode: String? = null
        private set

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ilink/bot/get_bot_qrcode") { getQrcode(it) }
        createContext("/ilink/bot/get_qrcode_status") { getStatus(it) }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** What the QR code shows: the page a phone opens when it scans the code. */
    fun contentOf(qrcode: String) = "$baseUrl/qr/$qrcode"

    fun scan(qrcode: String) = move(qrcode, "wait", "scaned")

    /** Confirms a scanned code and issues its bot credentials. */
    fun confirm(qrcode: String): Bot {
        val bot = Bot(UUID.randomUUID().toString(), UUID.randomUUID().toString().take(12) + "@im.bot",
            UUID.randomUUID().toString().take(12) + "@im.wechat")
        val qr = codes[qrcode] ?: throw IllegalArgumentException("unknown qrcode")
        synchronized(qr) {
            check(qr.status == "scaned") { "qrcode is ${qr.status}, not scanned" }
            qr.bot = bot
            qr.status = "confirmed"
        }
        return bot
    }

    fun expire(qrcode: String) {
        val qr = codes[qrcode] ?: throw IllegalArgumentException("unknown qrcode")
        synchronized(qr) { if (qr.status != "confirmed") qr.status = "expired" }
    }

    private fun move(qrcode: String, from: String, to: String) {
        val qr = codes[qrcode] ?: throw IllegalArgumentException("unknown qrcode")
        synchronized(qr) {
            check(qr.status == from) { "qrcode is ${qr.status}, not $from" }
            qr.status = to
        }
    }

    private fun getQrcode(ex: HttpExchange) {
        if (!fromClient(ex)) return answer(ex, 400, JSONObject().put("errmsg", "missing iLink-App-ClientVersion"))
        val qrcode = UUID.randomUUID().toString().replace("-", "")
        codes[qrcode] = Qr("wait")
        lastQrcode = qrcode
        answer(ex, 200, JSONObject().put("qrcode", qrcode).put("qrcode_img_content", contentOf(qrcode)))
    }

    private fun getStatus(ex: HttpExchange) {
        if (!fromClient(ex)) return answer(ex, 400, JSONObject().put("errmsg", "missing iLink-App-ClientVersion"))
        val query = ex.requestURI.rawQuery.orEmpty().split('&').mapNotNull {
            val kv = it.split('=', limit = 2)
            if (kv.size == 2) kv[0] to URLDecoder.decode(kv[1], "UTF-8") else null
        }.toMap()
        val qr = codes[query["qrcode"]] ?: return answer(ex, 404, JSONObject().put("errmsg", "unknown qrcode"))
        val body = JSONObject()
        synchronized(qr) {
            body.put("status", qr.status)
            qr.bot?.let {
                body.put("bot_token", it.token).put("ilink_bot_id", it.botId).put("baseurl", baseUrl).put("ilink_user_id", it.userId)
            }
        }
        answer(ex, 200, body)
    }

    private fun fromClient(ex: HttpExchange) = ex.requestHeaders.getFirst("iLink-App-ClientVersion") != null

    override fun close() = server.stop(0)
}
