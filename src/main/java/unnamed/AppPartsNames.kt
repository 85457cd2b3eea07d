package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

// The names the app parts of TaskRunner, AppUtils, BackHandlerCallback and their neighbours
// (ProfileLoginAction, AppViewModel, OperationResult, LaunchResult, ...) call, joined to the app's
// pieces and the libraries' public API.

/** The channel sheet's callbacks are the first commit's ChannelDialogCallbacks, under the sheet's member names. */
typealias ChannelCallbacks = ChannelDialogCallbacks
val ChannelDialogCallbacks.handler get() = onDismiss
val ChannelDialogCallbacks.action get() = onChannelSave
val ChannelDialogCallbacks.submit get() = onChannelDelete
val ChannelDialogCallbacks.onKimiChannelReAuth get() = onKimiReAuth

/** The Feishu app's credentials and the Telegram bot's, as ProfileLoginAction names them. */
fun AppCredentials(id: String, secret: String) = FeishuConfig(id, secret)
fun BotCredentials(token: String, allowedIds: String) = TelegramConfig(token, allowedIds)

/** A state flow (kotlinx's MutableStateFlow) and its value's setter. */
fun ReaderScreen.createState(value: Any?) = MutableStateFlow(value)
fun <T> MutableStateFlow<T>.refresh(value: T) { this.value = value }

/** A UI event: an operation's result (OperationResult), the load events of TaskRunner kind 6. */
abstract class Event2

/** Why an app launch failed; a launch that worked is SUCCESS. */
enum class ErrorCode2 { SUCCESS }
