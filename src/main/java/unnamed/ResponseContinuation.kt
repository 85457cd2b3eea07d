package unnamed

/**
 * Loads the stored tokens, then passes the response to [AuthTokenManager.refreshTokens].
 *
 * @param response The original HTTP response call
 */
suspend fun AuthTokenManager.handleResponse(response: PendingCall): Any? {
    val refresh = refreshTokens
    val client = response.call.client
    // Loading completes before refresh runs with the call's client, response and the loaded tokens.
    val oldTokens = tokenLoader.load()
    return refresh(xU(client, response, oldTokens))
}
