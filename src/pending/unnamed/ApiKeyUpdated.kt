package unnamed

/**
 * API 密钥更新事件
 */
data class ApiKeyUpdated(
    val apiKey: String,
    val source: String = "manual_input"
) : ConfigEvent()
