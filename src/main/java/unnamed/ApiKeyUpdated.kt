package unnamed

/**
 * API 密钥更新事件
 */
data class ApiKeyUpdated(
    val apiKey: String,
    override val source: String = "manual_input"
) : ConfigEvent()
