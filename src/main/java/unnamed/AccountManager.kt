/*
 * Holds the signed-in account's auth data in a process-wide state flow and restores it from the
 * key-value store the first time the object is used. saveAuthData sets the state and writes it
 * back, and loggedInState and loginEvents follow from it. refreshAccessToken posts the held
 * refresh token and merges the reply through saveAuthData. It returns the new access token, or
 * null when there is nothing to refresh or the call fails.
 */
package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.model.ClawAuthData
import com.garnolio.kimiclaw.model.RefreshTokenRequest
import com.garnolio.kimiclaw.model.RefreshTokenResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object AccountManager {
    val authStateFlow = MutableStateFlow<ClawAuthData?>(null)
    val authStateHolder = authStateFlow.asStateFlow()
    val loginEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    /**
     * Started eagerly in the shared scope with the current value as seed, so reading value is
     * correct even before any collector appears; null data counts as logged out.
     */
    val loggedInState = authStateFlow.map { it?.isLoggedIn() ?: false }.stateIn(
        AppContextHolder.scope,
        SharingStarted.Eagerly,
        authStateFlow.value?.isLoggedIn() ?: false,
    )

    /**
     * Empty tokens are reported as null, so callers need only one absence check.
     */
    val accessToken: String?
        get() = authStateHolder.value?.account?.accessToken?.takeIf { it.isNotEmpty() }

    val refreshToken: String?
        get() = authStateHolder.value?.account?.refreshToken?.takeIf { it.isNotEmpty() }

    init {
        try {
            // A read failure or a missing entry becomes an empty string, which leaves the state at
            // its null start.
            val cached = try { KvStore.defaultKV.decodeString("kimi_claw_auth_data", "") ?: "" } catch (e: Exception) { e.message; "" }
            if (cached.isNotEmpty()) {
                // A whitespace-only or undecodable cache sets the state to null, the same as
                // having no cache.
                val data = if (!cached.isBlank()) {
                    try {
                        JsonFormat.serializer.decodeFromString(ClawAuthData.serializer(), cached)
                    } catch (e: Exception) {
                        e.message
                        cached.take(200)
                        null
                    }
                } else {
                    null
                }
                authStateFlow.value = data
            }
        } catch (e: Exception) {
            e.message
            ErrorReporter.report("AccountManager", e, "restore_cache")
        }
    }

    fun saveAuthData(data: ClawAuthData) {
        try {
            val wasLoggedIn = authStateFlow.value?.isLoggedIn() == true
            authStateFlow.value = data
            val isLoggedIn = data.isLoggedIn()
            if (wasLoggedIn != isLoggedIn) {
                // tryEmit never suspends: when the one-slot buffer is full the event is dropped,
                // and with no active subscriber it reaches no one.
                loginEvents.tryEmit(isLoggedIn)
            }
            // An encoding failure stores an empty string, which the restore step reads as no
            // cached data.
            val encoded = try { JsonFormat.serializer.encodeToString(ClawAuthData.serializer(), data) } catch (e: Exception) { e.message; "" }
            try { KvStore.defaultKV.encode("kimi_claw_auth_data", encoded) } catch (e: Exception) { e.message }
            "UserInfo saved, data=$encoded"
        } catch (e: Exception) {
            e.message
            ErrorReporter.report("AccountManager", e, "set_auth_data")
        }
    }

    suspend fun refreshAccessToken(client: HttpClient): String? {
        // Without a usable refresh token nothing is sent and no start event is tracked.
        val rt = refreshToken ?: return null
        AnalyticsTracker2.pendingStartTimes["account_token_refresh_start"] = SystemClock.elapsedRealtime()
        AnalyticsTracker.trackTechEvent("account_token_refresh_start", null)
        return try {
            val resp: RefreshTokenResponse = client.post("${ApiConfig.baseUrl}/auth/token/refresh") {
                contentType(ContentType.Application.Json)
                // Marked as the refresh call, so a 401 here is returned instead of starting
                // another refresh that waits on this one.
                attributes.put(AuthCircuitBreaker, Unit)
                setBody(RefreshTokenRequest(rt))
            }.body()
            // Auth data cleared while the request ran gives empty data that takes the new tokens.
            val current = authStateHolder.value ?: ClawAuthData()
            val updated = current.copy(
                // A new access token without a refresh token keeps the one held. A refused refresh
                // decodes to two empty tokens, which sign the user out.
                account = current.account.copy(
                    accessToken = resp.accessToken,
                    refreshToken = if (resp.accessToken.isEmpty()) resp.refreshToken else resp.refreshToken.ifEmpty { current.account.refreshToken },
                )
            )
            // Saving persists the merged tokens and fires loginEvents if the logged-in answer
            // changes.
            saveAuthData(updated)
            RefreshTelemetry.reportResult(null, true)
            // A refused refresh returns the empty access token here, not null.
            resp.accessToken
        } catch (e: Exception) {
            // Network or decoding failures leave the stored tokens untouched and report the
            // failure to telemetry.
            e.message
            RefreshTelemetry.reportResult(e.message, false)
            null
        }
    }
}
