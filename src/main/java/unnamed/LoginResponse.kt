package unnamed

/**
 * A WeChat login QR code's status ("wait", "scaned", "confirmed", "expired"); once confirmed it
 * carries the bot's credentials, which are saved as the account.
 */
data class LoginResponse(
    val status: String,
    val token: String?,
    val botId: String?,
    val baseUrl: String?,
    val userId: String?,
)
