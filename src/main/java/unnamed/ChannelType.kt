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

/** The add-channel picker's label for each type (ComposeContent kind 0). */
val ChannelType.labelRes: Int
    get() = when (this) {
        ChannelType.KIMI_CLAW -> com.garnolio.kimiclaw.R.string.channel_kimi_claw
        ChannelType.FEISHU -> com.garnolio.kimiclaw.R.string.channel_feishu
        ChannelType.TELEGRAM -> com.garnolio.kimiclaw.R.string.channel_telegram
        ChannelType.CUSTOM -> com.garnolio.kimiclaw.R.string.channel_custom
        ChannelType.WEIXIN -> com.garnolio.kimiclaw.R.string.channel_weixin
    }

/** The add-channel picker's icon for each type. */
val ChannelType.iconRes: Int
    get() = if (this == ChannelType.KIMI_CLAW) com.garnolio.kimiclaw.R.drawable.kimiclaw else com.garnolio.kimiclaw.R.drawable.channel
