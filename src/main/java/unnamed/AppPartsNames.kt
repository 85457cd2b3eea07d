package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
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
// DerivedStateImpl: the state type its pending file (DerivedStateImpl.kt) implements; whoever brings it in drops this line.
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
fun StdlibHelpers.listOf(element: Any?) = kotlin.collections.listOf(element)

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
typealias zB = (Any?) -> Any?

// AppUtils: its library parts joined to the libraries' public names.
typealias ItemIntervals = androidx.compose.foundation.lazy.layout.IntervalList<androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent.Interval>
fun ItemIntervals.intervalAt(index: Int) = get(index)
val <T> androidx.compose.foundation.lazy.layout.IntervalList.Interval<T>.content get() = value
fun IndexKey(index: Int) = androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey(index)
typealias SharedFlowSource = kotlinx.coroutines.flow.SharedFlow<*>
typealias FlowContext = kotlin.coroutines.CoroutineContext
typealias Parent = kotlinx.coroutines.channels.BufferOverflow
typealias FlowSource = kotlinx.coroutines.flow.Flow<*>
fun BufferedFlow(flow: FlowSource, context: FlowContext, capacity: Int, onBufferOverflow: Parent) =
    flow.buffer(capacity, onBufferOverflow).flowOn(context)
typealias ReplayFlow = kotlinx.coroutines.flow.MutableSharedFlow<Any?>
fun ReplayFlow(replay: Int, bufferCapacity: Int, onBufferOverflow: Parent): ReplayFlow =
    kotlinx.coroutines.flow.MutableSharedFlow(replay, bufferCapacity - replay, onBufferOverflow)
typealias ResultLatch = androidx.media3.common.util.ConditionVariable
fun ResultLatch.await() = block()
object BackgroundExecutors {
    fun executor() = androidx.media3.common.util.BackgroundExecutor.get()
}
typealias ComponentHolder = android.app.Activity
typealias Composition = androidx.compose.ui.Modifier
typealias ValueMapper = (Any?) -> Any?
object ByteStrings {
    fun wrap(marker: Int, bytes: ByteArray) = okio.ByteString.of(*bytes)
}
fun okio.ByteString.digest(algorithm: String) = okio.ByteString.of(*java.security.MessageDigest.getInstance(algorithm).digest(toByteArray()))
object EditorInfoApi30Helper {
    fun setInitialSurroundingText(editorInfo: android.view.inputmethod.EditorInfo, text: CharSequence) = editorInfo.setInitialSurroundingText(text)
}
object StylusHandwritingApi {
    fun setEnabled(editorInfo: android.view.inputmethod.EditorInfo, enabled: Boolean) { editorInfo.isStylusHandwritingEnabled = enabled }
}
typealias DismissListener = android.content.DialogInterface.OnDismissListener
object FileIo {
    fun writeBytes(file: java.io.File, data: ByteArray) = file.writeBytes(data)
}
fun FileUtils.copy(input: java.io.InputStream, output: java.io.OutputStream) = android.os.FileUtils.copy(input, output)
typealias ContentBlock = @androidx.compose.runtime.Composable () -> Unit
@androidx.compose.runtime.Composable
fun ReaderScreen.show(modifier: androidx.compose.ui.Modifier, content: ContentBlock) = androidx.compose.foundation.layout.Box(modifier) { content() }
fun Pair<*, *>.first() = first
fun Pair<*, *>.second() = second
typealias SourceFlow = kotlinx.coroutines.flow.Flow<Any?>
typealias TargetState = kotlinx.coroutines.flow.MutableStateFlow<Any?>

// AppUtils' app-side lambdas, written from their calls.
/** The message dialog's show listener; the sources hold no body for it. */
class DialogShowListener(val dialog: android.app.AlertDialog) : android.content.DialogInterface.OnShowListener {
    override fun onShow(shown: android.content.DialogInterface?) {}
}

/** AppUtils.collectInto's block: each value of [flow] goes into [state]. */
class CollectIntoLambda(val flow: SourceFlow, val state: TargetState, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        flow.collect { state.value = it }
    }
}

/** The asset copy the install calls under AssetCopier is AppUtils'. */
typealias AssetCopier = AppUtils

// ActivityFlowCollector: MainActivity's collection of the gateway's events (its toasts).
val com.garnolio.kimiclaw.MainActivity.Companion.NO_FLAGS get() = com.garnolio.kimiclaw.MainActivity.STATE
/** The service events the activity collects: the gateway's. */
val AutoStartViewModel.events get() = GatewayManager.eventChannel
suspend fun EventChannel.collect(flow: kotlinx.coroutines.flow.Flow<*>, collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = flow.collect(collector)

/** The activity's collectors of service events by kind: 5 shows a gateway toast's message. */
class ActivityEventHandler(val activity: com.garnolio.kimiclaw.MainActivity, val kind: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ShowToast) MessageHelper.show(value.message)
    }
}
