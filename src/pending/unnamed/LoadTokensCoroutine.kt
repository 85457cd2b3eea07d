package unnamed

/**
 * A null token and any exception both give an empty access token, so this never throws.
 */
suspend fun loadTokens(): AccessTokenHolder {
    var accessToken: String
    try {
        accessToken = AccountManager.getAccessToken() ?: ""
        AccountManager.getRefreshToken()
    } catch (e: Exception) {
        val msg0 = e.message
        CodecHelper.logException("KimiNet", e, "load_tokens")
        accessToken = ""
    }
    return AccessTokenHolder(accessToken)
}
