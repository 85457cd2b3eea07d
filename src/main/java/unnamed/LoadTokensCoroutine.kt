package unnamed

/**
 * A null token and any exception both give an empty access token, so this never throws.
 */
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
