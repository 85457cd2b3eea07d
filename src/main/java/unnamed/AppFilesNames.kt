@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.clickable
import kotlinx.coroutines.async
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

// The names the first commit's app files (CardContent, DescriptorOrPickerFunction and the app's own files)
// call: the library's public API they stand for, then the app's small pieces no file holds, written
// from their calls.

/** The feedback page's photo picker (DescriptorOrPickerFunction kind 1): its request and the launcher it goes to. */
typealias PickerConfig = androidx.activity.result.PickVisualMediaRequest
val MediaTypeImageOnly = PickVisualMedia.ImageOnly
val DefaultMediaTab = PickVisualMedia.ImageAndVideo
object ScreenshotHelper { fun pickerVersion(): Int = android.os.ext.SdkExtensions.getExtensionVersion(android.os.Build.VERSION_CODES.R) }
fun LauncherCallback.dispatch(input: Any?) = launch(input)
/** The feedback page's add-image action is the first commit's DescriptorOrPickerFunction (kind 1). */
internal typealias PickerLambda = DescriptorOrPickerFunction

/** kotlinx.serialization's descriptor builder (DescriptorOrPickerFunction kind 0, an enum's element descriptors). */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
fun DpUnits.buildDescriptor(name: String, kind: kotlinx.serialization.descriptors.SerialKind,
                            typeParameters: Array<kotlinx.serialization.descriptors.SerialDescriptor>) =
    kotlinx.serialization.descriptors.buildSerialDescriptor(name, kind, *typeParameters)

/** CardContent's layout names: a state of any value, Row, Column and Box, sizes, text styles, colours. */
typealias MutableValue = MutableState<Any?>
typealias BaseModifier = EmptyModifier
typealias ColumnLayout = ColumnPolicies
typealias RowLayout = RowPolicies
typealias BoxLayout = BoxPolicies
typealias ColorValues = Colors
typealias Axis = androidx.compose.foundation.gestures.Orientation
typealias DragState = androidx.compose.foundation.gestures.DraggableState
typealias CardContentBlock = (CardScope, Composer, Int) -> Unit
object Remembered { @JvmField val EMPTY: Any? = Composer.Empty }
fun RowPolicies.measurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal,
                              alignment: androidx.compose.ui.Alignment.Vertical, composer: Composer, changed: Int) = bz0.a(arrangement, alignment, composer, changed)
fun BoxPolicies.measurePolicy(alignment: androidx.compose.ui.Alignment, propagateMinConstraints: Boolean) = eh.d(alignment, propagateMinConstraints)
fun BoxPolicies.box(modifier: Modifier, composer: Composer, changed: Int) = eh.a(modifier, composer, changed)
val Sizes.fillWidth: Modifier get() = SizeModifiers.fillWidth
fun Sizes.width(modifier: Modifier, width: Float) = SizeModifiers.width(modifier, width)
fun Sizes.height(modifier: Modifier, height: Float) = SizeModifiers.height(modifier, height)
fun Styling.paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)
fun Styling.paddingSymmetricDefault(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
val FontFamilies.monospace: FontFamily get() = FontFamily.Monospace
fun androidx.compose.material3.ColorScheme.secondary(): Long = secondary.packed
fun androidx.compose.material3.ColorScheme.surface(): Long = surface.packed
val TextStyle.span get() = toSpanStyle()
fun TextStyle.Companion.copy(style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontFamily: Any?,
                             letterSpacing: Long, lineHeight: Long, textAlign: Any?, defaults: Int) =
    copyOf(style, color, fontSize, fontWeight, fontStyle, fontFamily, letterSpacing, lineHeight, textAlign, defaults)
/** A TextStyle of a colour and font size (the defaults bits leave the rest at their defaults). */
fun TextStyleSpec(color: Long, fontSize: TextUnit, fontWeight: Any?, letterSpacing: Long, textAlign: Int, lineHeight: Long, defaults: Int) =
    TextStyle(color = colorOf(color), fontSize = fontSize)
object ModifierChain { fun withFocus(modifier: Modifier, focus: FocusRequester) = modifier.focusRequester(focus) }
fun WeightElement(weight: Float, fill: Boolean): Modifier = WeightModifier(weight, fill)
/** LaunchedEffect. */
fun Effects.launched(composer: Composer, block: Function2<*, *, *>, key: Any?) = tO0.g(composer, block as wP, key)
/** BasicTextField of a String without a decoration box; bit 3 of defaults keeps it enabled. */
fun TextFields.basicTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier, enabled: Boolean, style: TextStyle,
                              keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
                              visualTransformation: Any?, onTextLayout: Any?, cursorBrush: Brush?, decorationBox: Any?,
                              composer: Composer, changed: Int, changed1: Int, defaults: Int) = emit(composer) {
    BasicTextField(value, onValueChange, modifier, enabled = if (defaults and 8 != 0) true else enabled, textStyle = style,
        singleLine = singleLine, cursorBrush = cursorBrush ?: SolidColor(Color.Black))
}

// The host card's actions (CardContent kind 0).

/** The toggle (kind 24): editing on or off. */
class ValueAction(val state: MutableValue, val kind: Int) : () -> Unit {
    override fun invoke() { state.value = !(state.value as Boolean) }
}

/** The text field's change (kind 9): the text typed. */
class ValueSetter(val state: MutableValue, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) { state.value = text }
}

/**
 * The confirm: while editing, [onConfirm] gets the host typed (after the "https://" the card shows, unless it
 * names its own scheme; an empty field stays empty) and editing ends; else [onDone] runs.
 */
class ConfirmAction(val onConfirm: (String) -> Unit, val onDone: Function0<*>, val editing: MutableValue, val text: MutableValue) : () -> Unit {
    override fun invoke() {
        if (editing.value as Boolean) {
            val host = (text.value as String).trim()
            onConfirm(if (host.isEmpty() || "://" in host) host else "https://$host")
            editing.value = false
        } else {
            onDone()
        }
    }
}

/** The editing branch's effect: the field takes the focus. */
class FocusEffect(val focus: FocusRequester, val continuation: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? { focus.requestFocus(); return Unit }
}

// CardContent kind 1 (a drag-handle card) has no caller in the sources; its pieces are written from its calls only.

/** What the drag's end reports to; no file holds members of it. */
interface DragHandler
/** The sheet's offset the drag's end is given; no file holds members of it. */
interface OffsetState
/** An id the card reads and does not use. */
object LayoutIds { @JvmField val first: Any? = null }
/** Defaults the card reads and does not use. */
object DragDefaults { @JvmField val standard: Any? = null }
/** The card's semantics (kind 22); no body in the sources, so it sets nothing. */
class SemanticsBlock(val kind: Int) : (Any?) -> Unit { override fun invoke(receiver: Any?) = Unit }
/** The drag's start: [dragging] is set. */
class DragStartHandler(val dragging: MutableValue, val continuation: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, offset: Any?, continuation: Any?): Any? { dragging.value = true; return Unit }
}
/** The drag's end: [dragging] is cleared and [onDone] runs. */
class DragStopHandler(val handler: DragHandler, val onDone: Function0<*>, val dragging: MutableValue, val offset: OffsetState,
                      val continuation: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, velocity: Any?, continuation: Any?): Any? { dragging.value = false; onDone(); return Unit }
}
/** Modifier.draggable, vertical, with the start and end handlers. */
fun DragElement(state: DragState, onStart: Function3<*, *, *, *>, onStop: Function3<*, *, *, *>): Modifier =
    Modifier.draggable(state, Axis.Vertical,
        onDragStarted = { (onStart as (Any?, Any?, Any?) -> Any?)(this, it, null) },
        onDragStopped = { (onStop as (Any?, Any?, Any?) -> Any?)(this, it, null) })

// The app's own files: the names they call, joined to the app's pieces or written from their calls.

/** An update check's outcome (AlreadyLatest is its one case in the sources). */
sealed class UpdateStatus
/** Onboarding is over once OpenClaw is set up (the dashboard is the start then). */
object OnboardingState { val completed: Boolean get() = ClawConfigStore.isInitialized() }
/** A text cut to a length. */
object TruncateKt { fun truncate(length: Int, text: String): String = text.take(length) }
/** withContext with a block as the copies build it: (scope, continuation). */
suspend fun ComposeUtils.withContext(context: kotlin.coroutines.CoroutineContext, block: Function2<*, *, *>): Any? =
    kotlinx.coroutines.withContext(context) { (block as Function2<Any?, Any?, Any?>)(this, null) }
/** DeleteFilesCoroutine's block over message ids; no body in the sources (MessageDeleter deletes), so it deletes nothing. */
class DeleteMessagesBlock(val ids: List<Long>, val flag: Boolean, val continuation: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}
/** A tracked activity and the lifecycle state it last reached. */
class ActivityRecord(val activity: android.app.Activity, var lifecycleState: LifecycleState)
enum class LifecycleState { CREATED, STARTED, RESUMED, PAUSED, STOPPED }
/** ComposedModifierFactory's names: AnimatedVisibility's content scope, Surface, a remembered interaction source, clickable. */
typealias VisibilityScope = androidx.compose.animation.AnimatedVisibilityScope
object ScreenSurface {
    fun render(modifier: Modifier?, shape: androidx.compose.ui.graphics.Shape?, color: Long, contentColor: Long, tonalElevation: Float,
               shadowElevation: Float, content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        androidx.compose.material3.Surface(modifier ?: Modifier, shape ?: androidx.compose.ui.graphics.RectangleShape, colorOf(color),
            tonalElevation = tonalElevation.dp, shadowElevation = shadowElevation.dp) {
            (content as androidx.compose.runtime.internal.ComposableLambda).invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }
}
fun ComposableLambdas.composableLambda(key: Int, block: Any, composer: Composer): Any = remember(key, block, composer)
fun FlowHolder(): androidx.compose.foundation.interaction.MutableInteractionSource =
    androidx.compose.foundation.interaction.MutableInteractionSource()
/** Modifier.clickable on [source]; the defaults bits leave enabled (4), the label (8) and the role (16) at their defaults. */
fun ModifierFactory.create(modifier: Modifier, source: DataSource, indication: Any?, enabled: Boolean, label: String?, onClick: () -> Any?,
                           defaults: Int): Modifier =
    modifier.clickable(source, indication as androidx.compose.foundation.Indication?, if (defaults and 4 != 0) true else enabled, label) { onClick() }
/**
 * ConnectivityCheck's probe: the hosts it picks from (the real ones are not in the sources), whether one answered,
 * and its results.
 */
object NetworkProbe {
    val primaryHosts = listOf("https://primary.probe.example")
    val fallbackHosts = listOf("https://fallback.probe.example")
    val reachableState = kotlinx.coroutines.flow.MutableStateFlow(false)
    val results = kotlinx.coroutines.flow.MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
}
fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.updateState(expected: Any?, value: Boolean) { this.value = value }
fun kotlinx.coroutines.flow.MutableSharedFlow<Boolean>.offer(value: Boolean) = tryEmit(value)
/** async on [context] running [block] as the copies build it: (scope, continuation); bit 2 of defaults starts it at once. */
fun ComposeUtils.startAsync(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext, block: Function2<*, *, *>,
                            defaults: Int) = scope.async(context) { (block as Function2<Any?, Any?, Any?>)(this, null) }
fun <T> kotlinx.coroutines.Deferred<T>.awaitClause() = onAwait
typealias JobBase = kotlinx.coroutines.Job
/** One probe: whether [url] answers within 3 s. */
class ProbeEndpointTask(val startTime: Long, val url: String, val continuation: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = try {
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.responseCode
        connection.disconnect()
        true
    } catch (e: java.io.IOException) {
        false
    }
}
/** A probe's answer: it leaves [pending] and its result is the select's. */
class ProbeResultHandler(val pending: MutableList<*>, val probe: Any?, val continuation: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(value: Any?, continuation: Any?): Any? { (pending as MutableList<Any?>).remove(probe); return value }
}

// The sheets' bodies (DraggableSheetContent, DraggableBottomSheetContent): no caller in the sources. Their layout
// names are joined; the modes, actions and dialogs they call have no body in the sources and are written from
// their calls only (the actions do nothing, the dialogs draw nothing).

fun ReaderScreen.paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
    Y00.N(modifier, start, top, end, bottom, defaults)
fun SetupHelper.Companion.updaterSet(composer: Composer, setter: Any, value: Any?) = NodeUpdates.update(composer, setter, value)
fun SetupHelper.Companion.updaterSetKeyHash(composer: Composer, hash: Int, setter: Any) = NodeUpdates.updateKeyHash(composer, hash, setter)
fun SetupHelper.Companion.updaterInit(composer: Composer, block: Any) = NodeUpdates.attach(composer, block)
fun Composer.currentCompositionLocalMap() = currentCompositionLocalMap
val NodeSetters.initNode get() = NodeSetters.APPLY_REUSE
/** The sheet's mode: asking to dismiss, or confirming. */
sealed class SheetMode
object DismissSheetMode : SheetMode()
object ConfirmSheetMode : SheetMode()
/** A sheet's action on its state (kinds 3, 4, 19, 20). */
class SheetStateAction(val title: String?, val offset: MutableValue?, val state: MutableValue, val kind: Int) : () -> Unit {
    constructor(state: MutableValue, kind: Int) : this(null, null, state, kind)
    override fun invoke() = Unit
}
/** An action on the screen it is given (kind 2). */
class ReaderScreenAction(val screen: ReaderScreen, val kind: Int) : () -> Unit { override fun invoke() = Unit }
/** The sheet's dialogs. */
object UiComponents {
    fun showDismissDialog(dismissible: Boolean, onHide: Function0<*>, onClose: Function0<*>?, composer: Composer, changed: Int) = Unit
    fun showConfirmDialog(title: String, text: String, onHide: Function0<*>, content: Function2<*, *, *>, composer: Composer, changed: Int) = Unit
}
fun Composer.skipping(): Boolean = skipping
/** The bottom sheet's drag offset state; no file holds members of it. */
interface DraggableBottomSheetOffsetState
/** The bottom sheet's content: the first view, or a result with its label and detail. */
sealed class SheetContentState
object SheetContentInitial : SheetContentState()
class SheetContentResult(val result: Any?, val label: String, val detail: String) : SheetContentState()
/** The bottom sheet's actions (kinds 0 and 1) and its navigator's (kind 3). */
class SheetActionCallback(val offsetState: DraggableBottomSheetOffsetState, val state: MutableValue, val offset: MutableValue, val tag: String,
                          val anchors: UnaryFunction, val subtitle: String, val kind: Int) : () -> Unit { override fun invoke() = Unit }
class NavigatorCallback(val navigator: OnboardingNavigator, val kind: Int) : () -> Unit { override fun invoke() = Unit }
/** The bottom sheet's two views. */
object SheetContents {
    fun initialContent(dismissible: Boolean, onAction: Function0<*>, onDismiss: Function0<*>?, composer: Composer, changed: Int) = Unit
    fun resultContent(result: Any?, label: String, detail: String, onAction: Function0<*>, onBack: Function0<*>, composer: Composer, changed: Int) = Unit
}
/** DialogInvoker's dialogs: what the second one shows (no file holds members of it), and the first (no body in the sources, draws nothing). */
interface DialogTarget
object ThreadStarter {
    @JvmStatic fun show(target: String, dismissable: Boolean, showOnce: Boolean, confirm: String, action: Function0<*>, composer: Composer,
                        changed: Int) = Unit
}
