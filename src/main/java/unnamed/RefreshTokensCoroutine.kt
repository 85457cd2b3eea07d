/*
 * Refreshes the access token for the request's client. A null response and any exception both
 * yield null, and an exception is reported first. Only a successful refresh calls
 * onTokensRefreshed.
 */
package unnamed

import io.ktor.client.plugins.auth.providers.BearerTokens

/** Refresh access token. */
suspend fun refreshTokens(request: RefreshRequest): AccessTokenHolder? {
  return try {
    val response = AccountManager.refreshAccessToken(request.client)
    if (response != null) {
      KimiNet.onTokensRefreshed()
      AccessTokenHolder(response)
    } else {
      null
    }
  } catch (e: Exception) {
    ErrorReporter.report("KimiNet", e, "refresh_tokens")
    null
  }
}

/** The client's token refresh (ClientConfigBlock mode 17), run on a 401. */
class RefreshTokensCoroutine(arity: Int, completion: Any?) : suspend (RefreshRequest) -> BearerTokens? {
    /**
     * The refresh token of the BearerTokens is left null.
     */
    override suspend fun invoke(request: RefreshRequest): BearerTokens? = refreshTokens(request)?.let { BearerTokens(it.accessToken, null) }
}
