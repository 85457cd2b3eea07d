package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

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

// TaskRunner's library kinds (no caller here): the libraries' public names.
typealias Snapshot = androidx.compose.runtime.snapshots.Snapshot
typealias DisposeHandle = kotlinx.coroutines.DisposableHandle
typealias Coordinates = androidx.compose.ui.layout.LayoutCoordinates
typealias BoundsProvider = () -> Any?
typealias BoundsData = androidx.compose.ui.geometry.Rect
fun BoundsData.translate(packed: Long) = translate(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
fun androidx.compose.ui.unit.IntSize.Companion.areEqual(first: Long, second: Long) = first == second
typealias ScrollSpec = androidx.compose.foundation.gestures.BringIntoViewSpec
typealias DerivedStateImpl<T> = androidx.compose.runtime.State<T>
typealias ObservableValue<T> = androidx.compose.runtime.State<T>
typealias IndexRange = IntRange
typealias UriOpener = androidx.compose.ui.platform.UriHandler
typealias LinkTarget = androidx.compose.ui.text.LinkAnnotation
typealias UrlLink = androidx.compose.ui.text.LinkAnnotation.Url
typealias ClickableLink = androidx.compose.ui.text.LinkAnnotation.Clickable

/** Kotlin's failed-state check, string template and collection functions under the names the merged files call. */
object Errors {
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}
object Strings {
    fun concat(last: Char, first: String, second: String?) = first + second + last
}
object Lists {
    fun lastOrNull(list: List<*>) = list.lastOrNull()
    fun first(list: List<*>) = list.first()
    fun drop(list: List<*>, count: Int) = list.drop(count)
    fun plus(first: List<*>, second: List<*>) = first + second
}
object StdlibHelpers {
    fun listOf(element: Any?) = kotlin.collections.listOf(element)
    fun launch(scope: CoroutineScope2, context: kotlin.coroutines.CoroutineContext?, block: suspend CoroutineScope2.() -> Unit, defaults: Int) =
        scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block)
}

// TaskRunner's app kinds.
/** The load events TaskRunner kind 6 answers. */
class LoadingEvent : Event2()
class SuccessEvent : Event2()
class FailureEvent : Event2()

/** The events kind 8 queues from a shell session's output: a line, then its end. */
class ShellLine(val line: String)
object ShellExit
val ShellDaemon.sessionId get() = id

/** The SSH login kind 9 copies. */
class SshSettings(val label: String?, val host: String, val password: String)

/** The event client the tracker sends through. */
val AnalyticsTracker.client get() = AnalyticsSender

/** Kind 0's callback: runs [action] once the companion app is there. */
class ActionCallback(val kind: Int, val action: Function0<*>) : () -> Unit {
    override fun invoke() {
        action()
    }
}

/** Kind 1's callback for the chat model; the sources hold no body for it. */
class ViewModelCallback(val viewModel: ChatViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** The chat view model kind 1 is for; nothing here calls a member of it. */
class ChatViewModel

// BackHandlerCallback: the back callback it handles (BackCallback: its kind and target), NavController's back.
typealias xe = BackCallback
val androidx.activity.OnBackPressedCallback.b get() = isEnabled
val BackCallback.d get() = kind
val BackCallback.e get() = target
typealias Wf0 = androidx.navigation.NavController
fun Wf0.m() = popBackStack()
typealias zB = (Any?) -> Any?
