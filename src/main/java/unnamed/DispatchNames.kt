@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.requireView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.R
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLQueryComponent
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch

// The R8 names the merged Dispatch* lambda classes give library classes and members, joined to
// the public API, and the app pieces their restart lambdas compose.

typealias pq = ComposeNodeLifecycleCallback
typealias TJ0 = State<Any?>
typealias IA0 = ScrollScope
typealias DL0 = SubcomposeMeasureScope

fun IA0.a(delta: Float): Float = scrollBy(delta)
fun bt0.q(calculation: () -> Any?): State<Any?> = derivedStateOf(calculation)
fun T51.D(modifier: Modifier, onDraw: tP, composer: Composer, changed: Int) = emit(composer) { Canvas(modifier) { onDraw(this as DrawScope) } }

// The app pieces the restart lambdas compose again: the debug sheet's status section, a label and
// its value, a log row.
fun co.r(diagnosis: oJ0, modifier: Modifier, composer: Composer, changed: Int) = SharedHelpers.statusSection(diagnosis, modifier, composer, changed)
fun co.e(label: String, value: String, composer: Composer, changed: Int) = emit(composer) { Row { Text(label); Text(value) } }
fun fx.h(entry: LogEntry, modifier: Modifier, composer: Composer, changed: Int) = ComposeHelpers.logEntryRow(entry, modifier, composer, changed)

typealias N30 = androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
fun N30.a(): Int = itemCount
fun N30.c(index: Int): Any = getKey(index)
fun N30.e(key: Any): Int = getIndex(key)

// DispatchLambda3's library names.
typealias Orientation = androidx.compose.foundation.gestures.Orientation
typealias Cancellable = kotlinx.coroutines.Job
typealias CancellableTask = kotlinx.coroutines.Job
typealias DataBuffer = okio.Buffer
object BufferWrites { fun writeBytes(buffer: okio.Buffer, bytes: ByteArray) = buffer.write(bytes) }
object ObjectSerialKind { @JvmField val INSTANCE = kotlinx.serialization.descriptors.StructureKind.OBJECT }
object PolymorphicKind { @JvmField val OPEN = kotlinx.serialization.descriptors.PolymorphicKind.OPEN }
typealias PolymorphicSerializerBase = kotlinx.serialization.KSerializer<*>
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
val PolymorphicSerializerBase.baseClass get() = (this as kotlinx.serialization.internal.AbstractPolymorphicSerializer<*>).baseClass
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object DescriptorBuilders {
    fun buildSerialDescriptor(name: String, kind: kotlinx.serialization.descriptors.SerialKind, typeParameters: Array<kotlinx.serialization.descriptors.SerialDescriptor>,
                              builder: (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) -> Unit) =
        kotlinx.serialization.descriptors.buildSerialDescriptor(name, kind, *typeParameters, builder = builder)
}
typealias ReadChannel = io.ktor.utils.io.ByteReadChannel
object DispatcherSet { @JvmField val defaultDispatcher = kotlinx.coroutines.Dispatchers.Default }
object IoDispatcher { @JvmField val INSTANCE = kotlinx.coroutines.Dispatchers.IO }
object ByteArrayPools { @JvmField val DEFAULT = io.ktor.utils.io.pool.ByteArrayPool }
fun InputStreamSource(stream: java.io.InputStream) = stream
fun InputStreamChannel(stream: java.io.InputStream, context: kotlin.coroutines.CoroutineContext) = stream.toByteReadChannel(context)
typealias KeyValuePair = Pair<String, Any?>
object BundleFactory { fun bundleOf(vararg pairs: KeyValuePair) = androidx.core.os.bundleOf(*pairs) }
typealias NodeElement = androidx.compose.ui.Modifier.Node
fun NodeHelpers.requireOwner(node: NodeElement) = (node as DelegatableNode).requireView()
fun NodeHelpers.currentValueOf(node: Any, local: androidx.compose.runtime.CompositionLocal<*>) =
    (node as CompositionLocalConsumerModifierNode).currentValueOf(local)
val com.garnolio.kimiclaw.MainActivity.Companion.code get() = com.garnolio.kimiclaw.MainActivity.STATE
object StdlibHelpers {
    fun launch(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, defaults: Int) =
        scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block)
}
object ViewModelScopes { fun scopeOf(model: androidx.lifecycle.ViewModel) = model.viewModelScope }
fun kotlinx.coroutines.flow.MutableStateFlow<Any?>.updateState(expected: Any?, value: Any?) { this.value = value }

// Kind 11's controller (no caller in the sources): a view model that, while visible, goes back to
// idle and refreshes in its scope.
abstract class UiController : androidx.lifecycle.ViewModel() {
    abstract val visibility: StateOwner
    abstract val status: kotlinx.coroutines.flow.MutableStateFlow<Any?>
    abstract suspend fun refresh()
}
/** The controller's idle status. */
object IdleState { val INSTANCE get() = this }
typealias MutableStateHolder = androidx.compose.runtime.MutableState<Any?>
fun MutableStateHolder.setValue(value: Any?) { this.value = value }
fun RefreshLambda(controller: UiController, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { controller.refresh() }

// DispatchRunnable's library names.
object TraceHelper { fun beginSection(name: String) = androidx.core.os.TraceCompat.beginSection(name) }
fun CloseUtils.readMetadata(buffer: java.nio.ByteBuffer) = buffer
fun HandlerRegistry(typeface: android.graphics.Typeface, metadata: java.nio.ByteBuffer) = androidx.emoji2.text.MetadataRepo.create(typeface, metadata)
fun androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback.onSuccess(repo: androidx.emoji2.text.MetadataRepo) = onLoaded(repo)
fun androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback.onFailure(error: Throwable) = onFailed(error)
typealias LifecycleEvent = androidx.lifecycle.Lifecycle.Event
fun androidx.lifecycle.LifecycleRegistry.handleEvent(event: LifecycleEvent) = handleLifecycleEvent(event)
val com.google.android.material.sidesheet.SideSheetBehavior<*>.h get() = state
fun com.google.android.material.sidesheet.SideSheetBehavior<*>.r(state: Int) { this.state = state }
fun androidx.customview.widget.ViewDragHelper.continueSettling() = continueSettling(true)
val com.google.android.material.textfield.TextInputLayout.e get() = editText!!
val ShellResult.isSuccess get() = success
val FileUtils.defaultKV get() = KvStore.defaultKV
fun com.tencent.mmkv.MMKV.j(key: String, value: Boolean) = encode(key, value)

// DispatchFunction's library names.
typealias DrawContentScope = androidx.compose.ui.graphics.drawscope.ContentDrawScope
typealias ShapePath = androidx.compose.ui.graphics.Path
typealias PaintBrush = androidx.compose.ui.graphics.Brush
typealias FillBrush = androidx.compose.ui.graphics.Brush
/** DrawScope's drawPath and drawRect; the defaults masks leave all but the path and brush at their defaults. */
object DrawCommands {
    fun drawPath(scope: DrawContentScope, path: ShapePath, brush: PaintBrush, alpha: Float, style: Any?, defaults: Int) = scope.drawPath(path, brush)
    fun drawRect(scope: DrawContentScope, brush: FillBrush, topLeft: Long, size: Long, alpha: Float, style: Any?, defaults: Int) = scope.drawRect(brush)
}
typealias LayoutAxis = androidx.compose.foundation.gestures.Orientation
val PackedOffset.packedValue: Long get() = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
typealias TextEditCommand = androidx.compose.ui.text.input.EditCommand
typealias CommitTextEdit = androidx.compose.ui.text.input.CommitTextCommand
typealias ComposingTextEdit = androidx.compose.ui.text.input.SetComposingTextCommand
typealias ComposingRegionEdit = androidx.compose.ui.text.input.SetComposingRegionCommand
typealias SurroundingDeleteEdit = androidx.compose.ui.text.input.DeleteSurroundingTextCommand
typealias SurroundingCodePointDeleteEdit = androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand
typealias SelectionEdit = androidx.compose.ui.text.input.SetSelectionCommand
typealias FinishComposingEdit = androidx.compose.ui.text.input.FinishComposingTextCommand
typealias DeleteAllEdit = androidx.compose.ui.text.input.DeleteAllCommand
val CommitTextEdit.content get() = annotatedString
val ComposingTextEdit.content get() = annotatedString
fun StringBuilders.create(start: String) = StringBuilder(start)
object StringBuilderAppends { fun appendAndBuild(builder: StringBuilder, value: Int, suffix: Char) = builder.append(value).append(suffix).toString() }
typealias HeaderListBuilder = io.ktor.http.HeadersBuilder
typealias RegexMatch = MatchResult
fun RegexMatch.range(): IntRange = range
val IntRange.end get() = last
object UrlEncoding {
    fun needsEncoding(value: String) = value.encodeURLQueryComponent() != value
    fun encode(value: String) = value.encodeURLQueryComponent()
}
object ComponentEncoder { fun encode(value: String, spaceToPlus: Boolean) = value.encodeURLParameter(spaceToPlus) }
fun CancellableTask.finish(cause: java.util.concurrent.CancellationException?) = cancel(cause)
object TextBlocks { fun dedent(text: String) = text.trimIndent() }
object Receivers {
    fun register(context: android.content.Context, receiver: android.content.BroadcastReceiver, filter: android.content.IntentFilter) =
        context.registerReceiver(receiver, filter)
}
typealias AvatarAnimationView = app.rive.runtime.kotlin.RiveAnimationView

// DispatchFunction's app pieces, written from their calls: the avatar view's click runs its tap
// handler; the power receiver keeps whether the phone is charging in its state; the skill page's
// script runs in its web view.
typealias TapHandler = Function0<*>
class ClickHandler(val action: TapHandler, val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) { action() }
}
class StateUpdatingReceiver(val state: MutableState2, val kind: Int) : android.content.BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
        state.value = intent.action == android.content.Intent.ACTION_POWER_CONNECTED
    }
}
class WebHookHost(@JvmField val view: android.webkit.WebView)
class PostedScript(val kind: Int, val target: Any, val script: String) : Runnable {
    override fun run() {
        val view = if (kind == 18) (target as WebHookHost).view else target as android.webkit.WebView
        view.evaluateJavascript(script, null)
    }
}
fun ActionWrapper(kind: Int, action: Function0<*>): Function0<*> = action

// DispatchLambda2's library names.
object GG { @JvmField val a: Map<Any?, Any?> = emptyMap() }
object FG { @JvmField val a: List<Any?> = emptyList() }
typealias Ho0 = androidx.compose.runtime.MutableIntState
fun Ho0.g(): Int = intValue
fun Ho0.h(value: Int) { intValue = value }
typealias zZ = kotlinx.serialization.json.Json
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
typealias a00 = kotlinx.serialization.json.JsonNames
object QD0 { @JvmField val k = kotlinx.serialization.descriptors.SerialKind.ENUM }
object F90 {
    fun c0(): Map<Any?, Any?> = emptyMap()
    fun d0(key: Any?, map: Map<*, *>): Any? = (map as Map<Any?, Any?>).getValue(key)
}
fun jo.P0(first: List<*>, second: Iterable<*>): List<Any?> = first + second

// ApmUtils' library names.
typealias LockObject = Any
typealias Direction = androidx.compose.ui.text.style.ResolvedTextDirection
object ComposerCompanion { @JvmField val EMPTY: Any? = Composer.Empty }
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)
var androidx.compose.runtime.ScopeUpdateScope.updateBlock: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope(block)
object TextRanges { fun isReversed(packed: Long) = (packed shr 32).toInt() > packed.toInt() }
object TextLayouts { fun horizontalPosition(layout: androidx.compose.ui.text.TextLayoutResult, offset: Int) = layout.getHorizontalPosition(offset, true) }
object PointerInputs {
    fun pointerInput(modifier: Modifier, key: Any?, handler: androidx.compose.ui.input.pointer.PointerInputEventHandler) = modifier.pointerInput(key, handler)
}
fun ComposeSupport.rememberComposableLambda(key: Int, block: Any, composer: Composer) = Wg.O(key, block, composer)
object InsightConfig { val current get() = InsightConfig; fun isDebugMode() = com.apm.insight.ApmEnvironment.debug }
object TraceApi29 { fun isEnabled() = android.os.Trace.isEnabled() }
typealias AppLifecycle = androidx.lifecycle.Lifecycle
typealias AppLifecycleRegistry = androidx.lifecycle.LifecycleRegistry
typealias SuspendBlock = Function2<Any?, Any?, Any?>
typealias CoroutineContinuation = kotlin.coroutines.Continuation<Any?>
object SuspendMarker { @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED }
object CoroutineScopes {
    /** kotlinx.coroutines' coroutineScope, called with the caller's continuation. */
    fun coroutineScope(block: SuspendBlock, continuation: CoroutineContinuation): Any? {
        val body: suspend () -> Any? = { kotlinx.coroutines.coroutineScope { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { block(this, it) } } }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }
}
typealias BackPressedDispatcherOwner = androidx.activity.OnBackPressedDispatcherOwner
object ThrowableUtils { fun stackTraceString(throwable: Throwable): String = android.util.Log.getStackTraceString(throwable) }
typealias ArgCallback = Function1<Any?, Any?>
object ComposeFunctions {
    fun collectAsState(flow: kotlinx.coroutines.flow.StateFlow<*>, composer: Composer) = qa0.v(flow, composer)
    fun dialog(onDismiss: Function0<*>, style: DialogStyle, content: Any, composer: Composer, changed: Int, defaults: Int) =
        qa0.c(onDismiss, style, content, composer, changed, defaults)
}
typealias DialogStyle = sD
object SnapshotStates { fun <T> mutableStateOf(value: T) = androidx.compose.runtime.mutableStateOf(value) }
object GroupHelpers { fun endAndStartReplaceGroup(composer: Composer, isNode: Boolean, key: Int) = StringBuilders.switchGroup(composer, isNode, key) }
object Effects { fun launchedEffect(composer: Composer, block: SuspendBlock, key: Any?) = tO0.g(composer, block, key) }

// ApmUtils' app pieces, written from WelcomeScreen's calls: the settings page's state, its
// upgrade row's action, the accessibility and autostart dialogs its rows open, and its restart.
enum class UpdateState { HAS_UPDATE, UP_TO_DATE }
object WelcomeScreenComponents {
    /** The first commit's settings page, SettingsScreen(state, ...). */
    fun WelcomeScreenContent(state: UpdateState, accessibilityOn: Boolean, onBack: Function0<*>, onFirstItem: Function0<*>,
                             onSecondItem: Function0<*>, onThirdItem: Function0<*>, onFourthItem: Function0<*>, onFifthItem: Function0<*>,
                             onSixthItem: Function0<*>, onSeventhItem: Function0<*>, onEighthItem: Function0<*>, onNinthItem: Function0<*>,
                             onConfirmAction: Function0<*>, onSubmit: ArgCallback, onGrantStorageAccess: Function0<*>?, events: FF0,
                             composer: Composer, changed: Int, changed1: Int) =
        SettingsScreen(EW0(state == UpdateState.HAS_UPDATE), accessibilityOn, onBack, onFirstItem, onSecondItem, onThirdItem, onFourthItem,
            onFifthItem, onSixthItem, onSeventhItem, onEighthItem, onNinthItem, onConfirmAction, onSubmit, onGrantStorageAccess ?: {}, events,
            composer, changed, changed1)
}
/** The backups waiting for a restore confirmation; no file of the sources brings one, so none comes. */
val AutoStartViewModel.uiState: FF0 get() = kotlinx.coroutines.flow.emptyFlow()
/** The page's start effect; its body is not in the sources, so it does nothing. */
class MainViewModelEffect(val viewModel: MainViewModel, val continuation: Any?) : SuspendBlock {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}
/** The upgrade row (kind 3): checks for a newer app version and says what it found. */
class ViewModelAction(val viewModel: MainViewModel, val kind: Int) : () -> Unit {
    override fun invoke() { AppContextHolder.scope.launch { UpgradeChecker.checkForUpgrade(force = true, silent = false) } }
}
fun CallbackAction(callback: ArgCallback, kind: Int): ArgCallback = { callback(it) }
/** The accessibility row's dialog: what the service is for, and the system settings that switch it on. */
class ContextDialogContent(val context: android.content.Context, val shown: androidx.compose.runtime.MutableState<Boolean>, val kind: Int) :
    (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = emit(composer) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.settings_accessibility_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.perm_accessibility_subtitle), Modifier.padding(vertical = 8.dp))
            TextButton({
                shown.value = false
                context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }) { Text(stringResource(R.string.perm_go_authorize)) }
        }
    }
}
/** The autostart row's dialog: DraggableSheetLambda kind 1, the autostart sheet's actions and its dismiss. */
@Suppress("UNCHECKED_CAST")
fun WelcomeDialogContent(viewModel: AutoStartViewModel, shown: androidx.compose.runtime.MutableState<Boolean>, kind: Int) =
    DraggableSheetLambda(viewModel, shown as MutableState2, kind)
class WelcomeScreenRestart(val mainViewModel: MainViewModel, val welcomeViewModel: AutoStartViewModel, val onBack: () -> Unit,
                           val onClawHub: () -> Unit, val onSkillHub: () -> Unit, val onExport: () -> Unit, val onRestore: ArgCallback,
                           val onGuideComplete: (() -> Unit)?, val onPrivacy: () -> Unit, val onTerms: () -> Unit, val onFeedback: () -> Unit,
                           val onHelp: () -> Unit, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = ApmUtils.WelcomeScreen(mainViewModel, welcomeViewModel, onBack, onClawHub, onSkillHub,
        onExport, onRestore, onGuideComplete, onPrivacy, onTerms, onFeedback, onHelp, composer, Lv0.M(changed or 1))
}

// PointerSetup's names: the setup welcome screen it composes again. No file of the sources holds
// its body or calls it, so it draws nothing and waits uncalled.
class l90
object Setup {
    @JvmStatic fun WelcomeScreen_T042LqI(scope: l90, viewModel: AutoStartViewModel, first: Function0<*>, second: Function0<*>, third: Function0<*>,
                                         fourth: Function0<*>, listener: tP, fifth: Function0<*>, sixth: Function0<*>, seventh: Function0<*>,
                                         eighth: Function0<*>, ninth: Function0<*>, composer: Composer, changed: Int) {}
}
