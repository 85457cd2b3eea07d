/*
 * Channel config holding a bridge token and bot id, with a fixed ChannelType provider.
 */
package unnamed

data class KimiClaw(
    val bridgeToken: String,
    val botId: String
) : ConfigValue() {

    override fun getProvider(): ChannelType = ChannelType.KIMI_CLAW

}
