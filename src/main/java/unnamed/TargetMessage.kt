package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.json.JSONObject

/**
 * The app's own members of the merged SharedUtils, moved out of it (the rest waits in
 * src/pending): what a click or find command without a target is told, and the channel sheet.
 */
object SharedUtils {
    @JvmStatic
    fun missingTargetMessage(commandJson: JSONObject): String {
        // The coordinate hint is added only when both x and y are present. For example,
        // {"x":5,"y":9} gets a suffix pointing to the tap command at (x=5, y=9).
        return StringHelpers.concat(
            "Missing 'target' in click/find command.",
            if (commandJson.has("x") && commandJson.has("y")) {
                " If you want to click at coordinates (x=" + commandJson.opt("x") + ", y=" +
                    commandJson.opt("y") + "), use the 'tap' command instead."
            } else {
                ""
            }
        )
    }

    @Composable
    @JvmStatic
    fun ChannelConfigContent(
        state: ChannelState,
        kimiAccountName: String,
        z: Boolean,
        callbacks: ChannelCallbacks
    ) {
        // Any state other than LoadedChannel renders nothing, and so does an unknown channel
        // id.
        val loaded = state as? LoadedChannel ?: return
        when (ChannelType.fromId(loaded.channelId)) {
            null -> {}
            ChannelType.KIMI_CLAW -> {
                // remember keyed on callbacks keeps the same action object across
                // recompositions until the callbacks change. The integer passed to each action
                // separates the different handlers.
                val onClick = remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 0) }
                KimiAccountViews.KimiAccountSection(kimiAccountName, z, callbacks.handler, onClick)
            }
            ChannelType.FEISHU -> {
                val enabled = loaded.enabled
                // The stored config is loaded only when the channel is enabled. When it is
                // disabled, or no matching config is stored, the fields show empty strings.
                val feishuConfig: FeishuConfig? = if (enabled) {
                    ClawConfigStore.rootDir
                    ClawConfigStore.loadChannelConfig("feishu") as? FeishuConfig
                } else {
                    null
                }
                val appId = feishuConfig?.appId ?: ""
                val appSecret = feishuConfig?.appSecret ?: ""
                // This is keyed on both callbacks and enabled, so toggling the channel builds
                // a new submit action that captures the new flag.
                val onSubmit = remember<(String, String) -> Unit>(callbacks, enabled) {
                    ProfileLoginAction(callbacks, enabled, 0)
                }
                // The clear action exists only for an enabled channel. A null value tells the
                // section there is nothing to clear.
                val onClear: (() -> Unit)? = if (enabled) {
                    remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 1) }
                } else {
                    null
                }
                FeishuViews.FeishuSection(enabled, appId, appSecret, callbacks.handler, onSubmit, onClear)
            }
            ChannelType.TELEGRAM -> {
                val enabled = loaded.enabled
                // Same pattern as the branch above: stored values appear only while the
                // channel is enabled, and submit and clear actions use their own integer tags.
                val telegramConfig: TelegramConfig? = if (enabled) {
                    ClawConfigStore.rootDir
                    ClawConfigStore.loadChannelConfig("telegram") as? TelegramConfig
                } else {
                    null
                }
                val token = telegramConfig?.token ?: ""
                val chatId = telegramConfig?.chatId ?: ""
                val onSubmit = remember<(String, String) -> Unit>(callbacks, enabled) {
                    ProfileLoginAction(callbacks, enabled, 1)
                }
                val onClear: (() -> Unit)? = if (enabled) {
                    remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 2) }
                } else {
                    null
                }
                ErrorFactory.TelegramSection(enabled, token, chatId, callbacks.handler, onSubmit, onClear)
            }
            ChannelType.CUSTOM -> {
                val enabled = loaded.enabled
                // This branch has no stored fields. It offers only a toggle keyed on the
                // enabled flag and an optional clear action.
                val onToggle = remember<(Any?) -> Any?>(callbacks, enabled) {
                    ToggleAction(1, callbacks, enabled)
                }
                val onClear: (() -> Unit)? = if (enabled) {
                    remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 3) }
                } else {
                    null
                }
                ChannelToggleViews.ToggleSection(enabled, callbacks.handler, onToggle, onClear)
            }
            ChannelType.WEIXIN -> WeixinViews.WeixinSection(loaded.enabled, callbacks)
        }
    }
}
