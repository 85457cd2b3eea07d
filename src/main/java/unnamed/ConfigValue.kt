package unnamed

/** A channel's stored settings. */
abstract class ConfigValue {
    abstract fun getProvider(): ChannelType
}
