package unnamed

/**
 * A started Feishu app registration: the device code to poll with, the code the user sees, the
 * page where the user approves it, and the seconds to wait between polls.
 */
data class DeviceCodeResponse(
    val deviceCode: String,
    val userCode: String,
    val verificationUriComplete: String,
    val interval: Int,
)
