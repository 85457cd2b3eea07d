package unnamed

/** The Telegram channel's settings: the bot's token and the chat it talks in. */
data class TelegramConfig(
    val token: String,
    val chatId: String
) : ConfigValue() {

    override fun getProvider(): ChannelType = ChannelType.TELEGRAM
}
