/*
 * Reads the account's access token for bearer authentication, turning a missing token or any
 * thrown exception into an empty token rather than failing.
 */
package unnamed

import io.ktor.client.plugins.auth.providers.BearerTokens

suspend fun loadTokens(): AccessTokenHolder {
    var accessToken: String
    try {
        accessToken = AccountManager.accessToken ?: ""
        AccountManager.refreshToken
    } catch (e: Exception) {
        val msg0 = e.message
        ErrorReporter.report("KimiNet", e, "load_tokens")
        accessToken = ""
    }
    return AccessTokenHolder(accessToken)
}

/** The client's token loader (ClientConfigBlock mode 17): the account's access token. */
class LoadTokensCoroutine(arity: Int, completion: Any?) : suspend () -> BearerTokens? {
    /**
     * The refresh-token slot of BearerTokens is always null here.
     */
    override suspend fun invoke(): BearerTokens? = BearerTokens(loadTokens().accessToken, null)
}
