package unnamed

import android.os.Build
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.util.Locale
import java.util.TimeZone

typealias RefreshRequest = RefreshTokensParams

/**
 * The app's HTTP client for its backend: JSON bodies, bearer tokens from the account (renewed
 * through the refresh token on a 401), 30 s timeouts and the app's request headers.
 */
object KimiNet {
    val client: HttpClient by lazy {
        HttpClient(CIO) {
            install(ContentNegotiation) { json(JsonFormat.serializer) }
            install(Auth) {
                bearer {
                    loadTokens { BearerTokens(loadTokens().accessToken, null) }
                    refreshTokens { refreshTokens(this)?.let { BearerTokens(it.accessToken, null) } }
                }
            }
            install(HttpTimeout) {
                requestTimeoutMillis = 30000L
                connectTimeoutMillis = 30000L
                socketTimeoutMillis = 30000L
            }
            defaultRequest {
                contentType(ContentType.Application.Json)
                header("R-Timezone", TimeZone.getDefault().id)
                header("x-msh-platform", "android_claw")
                header("x-msh-device-model", Build.MANUFACTURER + " " + Build.MODEL)
                header("x-msh-android-version", Build.VERSION.SDK_INT.toString())
                header("x-msh-version", "1.0.2")
                // Only Chinese locales send their own tag, e.g. "zh-CN"; every other language is
                // reported as "en-US".
                val locale = Locale.getDefault()
                header("X-Language", if (locale.language == "zh") locale.toLanguageTag() else "en-US")
            }
        }
    }

    fun onTokensRefreshed() {
        AnalyticsTracker.trackTechEvent("kimi_net_tokens_refreshed", null)
    }
}
