package unnamed

/**
 * A finished Kimi sign-in, for the gateway: the API key to save, and the bot token and id for the
 * kimi-claw channel. Blank parts are skipped by the handler.
 */
data class AuthCompleted(
    val apiKey: String?,
    val botToken: String?,
    val botExtra: String?,
)
