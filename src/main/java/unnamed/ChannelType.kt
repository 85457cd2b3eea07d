package unnamed

/** A chat channel the gateway can serve, by the key its config is stored under. */
enum class ChannelType(private val id: String) {
    KIMI_CLAW("kimi-claw"),
    FEISHU("feishu"),
    TELEGRAM("telegram"),
    CUSTOM("custom"),
    WEIXIN("weixin");

    fun key(): String = id

    companion object {
        fun fromId(id: String): ChannelType? = entries.firstOrNull { it.id == id }
    }
}
