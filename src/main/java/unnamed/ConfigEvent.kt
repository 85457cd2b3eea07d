package unnamed

/** A change to the gateway's configuration, handled by OpenClawEventHandler. */
sealed class ConfigEvent {
    abstract val source: String
}

data class RestartRequested(val reason: String, override val source: String = reason) : ConfigEvent()

data class UserClickRestart(override val source: String = "user_click") : ConfigEvent()

data class ChannelSaved(val channel: ConfigValue, val isNew: Boolean, override val source: String = "channel_dialog") : ConfigEvent()

data class ChannelDeleted(val platform: String, override val source: String = "channel_dialog") : ConfigEvent()

data class AuthCompleted(
    val apiKey: String?,
    val botToken: String?,
    val botExtra: String?,
    val skipRestart: Boolean,
    override val source: String,
) : ConfigEvent()
