// Stand-in for Feishu's accounts server, the app registration by device code that the app's Feishu
// login calls. A small HTTP server on 127.0.0.1 with a port of the system's choosing; the app
// reaches it through its Feishu host setting (ChannelHosts.KEY_FEISHU_HOST). It takes the form
// posts `action=begin` (a new device code, user code and verification page) and
// `action=poll&device_code=...`, and answers each poll from the code's own state:
// authorization_pending until the user approves (then client_id and client_secret of a new app),
// access_denied once denied, expired_token once expired or past its lifetime, and slow_down to a
// poll that comes sooner than the interval. Approving, denying and expiring are what the user does
// on the verification page; here they are told through approve/deny/expire, by user code.
package feishu.accounts

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import standin.answer

class FeishuRegistrationServer(
    private val intervalSeconds: Int = 5,
    private val lifetimeSeconds: Int = 600,
) : AutoCloseable {
    /** A registered app's credentials, as the approving poll carries them. */
    class App(val clientId: String, val clientSecret: String)

    private class Device(val userCode: String, val expiresAt: Long) {
        @Volatile var state = "pending"
        @Volatile var lastPoll = 0L
        @Volatile var app: App? = null
    }

    private val devices = ConcurrentHashMap<String, Device>()
    /** The user code of the last registration begun. */
    @Volatile var lastUserCode: String? = null
        private set

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/oauth/v1/app/registration") { registration(it) }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The user approves: the next poll gets a new app's credentials. */
    fun approve(userCode: String): App {
        val app = App("cli_" + UUID.randomUUID().toString().replace("-", "").take(16), UUID.randomUUID().toString().replace("-", ""))
        device(userCode).apply { this.app = app; state = "approved" }
        return app
    }

    fun deny(userCode: String) { device(userCode).state = "denied" }

    fun expire(userCode: String) { device(userCode).state = "expired" }

    private fun device(userCode: String) =
        devices.values.firstOrNull { it.userCode == userCode } ?: throw IllegalArgumentException("unknown user code")

    private fun registration(ex: HttpExchange) {
        if (ex.requestMethod != "POST") return answer(ex, 405, JSONObject().put("error", "invalid_request"))
        val form = ex.requestBody.readBytes().decodeToString().split('&').mapNotNull {
            val kv = it.split('=', limit = 2)
            if (kv.size == 2) URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv[1], "UTF-8") else null
        }.toMap()
        when (form["action"]) {
            "begin" -> begin(ex)
            "poll" -> poll(ex, form["device_code"])
            else -> answer(ex, 400, JSONObject().put("error", "invalid_request").put("error_description", "unknown action"))
        }
    }

    private fun begin(ex: HttpExchange) {
        val deviceCode = UUID.randomUUID().toString()
        val userCode = (1..8).map { "BCDFGHJKLMNPQRSTVWXZ".random() }.joinToString("")
        devices[deviceCode] = Device(userCode, System.currentTimeMillis() + lifetimeSeconds * 1000L)
        lastUserCode = userCode
        val page = "$baseUrl/verify"
        answer(ex, 200, JSONObject()
            .put("device_code", deviceCode)
            .put("user_code", userCode)
            .put("verification_uri", page)
            .put("verification_uri_complete", "$page?user_code=$userCode")
            .put("interval", intervalSeconds)
            .put("expires_in", lifetimeSeconds))
    }

    private fun poll(ex: HttpExchange, deviceCode: String?) {
        val device = devices[deviceCode]
            ?: return answer(ex, 400, JSONObject().put("error", "invalid_grant").put("error_description", "unknown device code"))
        val now = System.currentTimeMillis()
        val tooSoon = now - device.lastPoll < intervalSeconds * 1000L
        device.lastPoll = now
        if (device.state == "pending" && now > device.expiresAt) device.state = "expired"
        when (device.state) {
            "approved" -> {
                devices.remove(deviceCode)
                val app = device.app!!
                answer(ex, 200, JSONObject().put("client_id", app.clientId).put("client_secret", app.clientSecret))
            }
            "denied" -> answer(ex, 400, JSONObject().put("error", "access_denied").put("error_description", "the user denied the request"))
            "expired" -> answer(ex, 400, JSONObject().put("error", "expired_token").put("error_description", "the device code has expired"))
            else -> if (tooSoon) {
                answer(ex, 400, JSONObject().put("error", "slow_down").put("error_description", "polling too fast"))
            } else {
                answer(ex, 400, JSONObject().put("error", "authorization_pending").put("error_description", "waiting for the user"))
            }
        }
    }

    override fun close() = server.stop(0)
}
