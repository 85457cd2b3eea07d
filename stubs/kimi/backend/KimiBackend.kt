// Stand-in for the app's backend (the Kimi Claw API). A small HTTP server on 127.0.0.1 with a port
// of the system's choosing; the app reaches it through its API host setting. It issues and renews
// tokens, answers GetConfig from the config file it was started with, and keeps the uploads and the
// feedback it receives.
package kimi.backend

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import standin.answer

class KimiBackend(val configFile: File) : AutoCloseable {
    class Upload(val objectName: String, val fileName: String, val contentType: String, val bytes: ByteArray)

    /** refresh token -> access token, for the tokens this server has issued and not yet renewed. */
    private val tokens = ConcurrentHashMap<String, String>()
    val uploads = CopyOnWriteArrayList<Upload>()
    val feedback = CopyOnWriteArrayList<JSONObject>()
    /** The request headers of the last token refresh. */
    @Volatile var refreshHeaders: Headers? = null
    /** Uploads larger than this are refused with 413. */
    @Volatile var maxUploadBytes = Int.MAX_VALUE

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/auth/token/refresh") { refresh(it) }
        createContext("/apiv2/kimi.gateway.config.v1.ConfigService/GetConfig") { getConfig(it) }
        createContext("/api/file/upload") { upload(it) }
        createContext("/api/user/feedback") { feedback(it) }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Signs a user in: a fresh access and refresh token pair. */
    fun signIn(): Pair<String, String> {
        val pair = "at-" + UUID.randomUUID() to "rt-" + UUID.randomUUID()
        tokens[pair.second] = pair.first
        return pair
    }

    fun isAccessTokenValid(token: String): Boolean = tokens.containsValue(token)

    private fun refresh(ex: HttpExchange) {
        refreshHeaders = ex.requestHeaders
        val rt = JSONObject(ex.requestBody.readBytes().decodeToString()).optString("refreshToken")
        if (tokens.remove(rt) == null) return answer(ex, 401, JSONObject().put("error", "invalid refresh token"))
        val (access, refresh) = signIn()
        answer(ex, 200, JSONObject().put("accessToken", access).put("refreshToken", refresh))
    }

    private fun getConfig(ex: HttpExchange) {
        ex.requestBody.readBytes()
        if (!authorized(ex)) return answer(ex, 401, JSONObject().put("error", "unauthenticated"))
        val config = if (configFile.exists()) JSONObject(configFile.readText()) else JSONObject()
        answer(ex, 200, JSONObject().put("config", config))
    }

    private fun upload(ex: HttpExchange) {
        val bytes = ex.requestBody.readBytes()
        if (bytes.size > maxUploadBytes) return answer(ex, 413, JSONObject().put("error", "too large"))
        val fileName = ex.requestHeaders.getFirst("X-File-Name") ?: "file"
        val objectName = "feedback/" + UUID.randomUUID() + "/" + fileName
        uploads += Upload(objectName, fileName, ex.requestHeaders.getFirst("Content-Type") ?: "", bytes)
        answer(ex, 200, JSONObject().put("object_name", objectName).put("url", "$baseUrl/files/$objectName"))
    }

    private fun feedback(ex: HttpExchange) {
        val body = JSONObject(ex.requestBody.readBytes().decodeToString())
        if (body.optString("content").isEmpty()) return answer(ex, 400, JSONObject().put("error", "empty content"))
        feedback += body
        answer(ex, 200, JSONObject())
    }

    private fun authorized(ex: HttpExchange): Boolean {
        // Anonymous calls (no token) are served; a token given must be a live one.
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
        return token.isEmpty() || isAccessTokenValid(token)
    }

    override fun close() = server.stop(0)
}
