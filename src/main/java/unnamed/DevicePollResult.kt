package unnamed

/** One poll of a Feishu device code: the new app's credentials once approved, else the error. */
data class DevicePollResult(
    val clientId: String? = null,
    val clientSecret: String? = null,
    val error: String? = null,
    val errorDescription: String? = null,
)
