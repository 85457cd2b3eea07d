package unnamed

/** The Feishu channel's settings: the app's id and secret. */
data class FeishuConfig(
    val appId: String,
    val appSecret: String
) : ConfigValue() {

    override fun getProvider(): ChannelType = ChannelType.FEISHU
}
