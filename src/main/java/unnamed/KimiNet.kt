package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIO
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.plugins.auth.providers.RefreshTokensParams

typealias RefreshRequest = RefreshTokensParams

/**
 * The app's HTTP client for its backend, set up by the first commit's ClientConfigBlock (mode 12):
 * JSON bodies, bearer tokens from the account (renewed through the refresh token on a 401), 30 s
 * timeouts and the app's request headers.
 */
object KimiNet {
    @Suppress("UNCHECKED_CAST")
    val client: HttpClient by lazy { HttpClient(CIO, ClientConfigBlock(12) as HttpClientConfig<CIOEngineConfig>.() -> Unit) }

    fun onTokensRefreshed() {
        AnalyticsTracker.trackTechEvent("kimi_net_tokens_refreshed", null)
    }
}
