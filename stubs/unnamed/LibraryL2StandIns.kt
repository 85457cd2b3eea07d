package unnamed

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

// Stand-ins for the non-public library classes and members the group L2 library copies (AndroidX
// and Compose, N–W) call; each says which library class it stands for and holds only what those
// copies call.

/** The owner a no-op lambda of a library keeps (NoopAction); nothing of it is called. */
class ActionOwner

/** ui-text's AnnotatedString.Annotation, sealed there; only what VerbatimTtsAnnotation implements. */
interface TextAnnotation

/** The identifier pair PairMatcher compares (a library class under an R8 name); nothing of it is called. */
class IdentifierInfoFx

/** A queued job of the library queue pendingJobRemover takes it from; nothing of it is called. */
class PendingJob

/** foundation's PressGestureScopeImpl, whose release() is internal; only release(). */
class PressScope {
    var isReleased = false
    fun release() { isReleased = true }
}

/** An R8-outlined hash step: adds the Boolean's hash and multiplies (RowColumnParentData.hashCode). */
object HashMixer {
    fun mix(hash: Int, factor: Int, value: Boolean): Int = (hash + value.hashCode()) * factor
}

/** foundation-layout's CrossAxisAlignment, internal there; RowColumnParentData only holds one, FlowLayoutMeasure reads its alignment. */
abstract class CrossAxisAlignment { abstract val alignment: Alignment.Horizontal }

/** The scroll layout node whose placement PlacementLambda runs; only its scrollOffset. */
class ScrollLayout(@JvmField var scrollOffset: Int)

/**
 * animation's AnimatedContentTransitionScopeImpl: its private content alignment and current size
 * and the private calculateOffset, its initial state (b) and its target sizes by state (e); only
 * what the slide offset lambdas and SizeLookupFunction call.
 */
class OffsetCalculator(@JvmField val contentAlignment: Alignment, @JvmField var currentSize: Long) {
    @JvmField var initialState: Any? = null
    @JvmField val e = TargetSizeMap()

    fun b(): Any? = initialState

    companion object {
        fun computeOffset(scope: OffsetCalculator, fullSize: Long, currentSize: Long): Long =
            scope.contentAlignment.align(unpack(fullSize), unpack(currentSize), LayoutDirection.Ltr).packedValue

        private fun unpack(size: Long) = IntSize((size shr 32).toInt(), size.toInt())

        fun currentValue(scope: OffsetCalculator): Long = scope.currentSize
    }
}

/** ui's WrappedComposition (internal): only its owner view, whose frame OwnerFrameCoroutine awaits. */
class ComposeHost(@JvmField val view: ComposeHostView)

/** ui's AndroidComposeView (internal): only its frame clock. */
class ComposeHostView(@JvmField val frameHandler: MonotonicFrameClock)

/**
 * foundation's DefaultDebugIndicationInstance (private there): its interaction source and the
 * pressed, hovered and focused flags it draws.
 */
class ScreenModel(@JvmField val flowHolder: InteractionSource) : Modifier.Node(), DrawModifierNode {
    var isPrimaryActive = false
    var isSecondaryActive = false
    var isTertiaryActive = false

    override fun ContentDrawScope.draw() {
        drawContent()
        if (isPrimaryActive) drawRect(Color.Black.copy(alpha = 0.3f), size = size)
        else if (isSecondaryActive || isTertiaryActive) drawRect(Color.Black.copy(alpha = 0.1f), size = size)
    }
}

/** The runtime's global snapshot state (internal): its lock and the apply observers QueueRemover drops one from. */
object FeedbackState {
    @JvmField val lock = Any()
    @JvmField var queue: List<Any?> = emptyList()
}

/** savedstate's SavedStateRegistry with its private impl; only the store RegistryRemoveLambda removes from. */
class AndroidxRegistry(@JvmField val store: RegistryStore)

/** SavedStateRegistryImpl (internal): its lock and its providers by key. */
class RegistryStore {
    @JvmField val lock = Any()
    @JvmField val entries: MutableMap<String, RegistryEntry> = LinkedHashMap()
}

/** navigation's NavControllerImpl (NavController's internal impl): its back stack, saved back stack ids, lifecycle owner and observer, and the entry push and pop. */
class AppNavigator {
    @JvmField val routeMap: MutableMap<Int, String?> = LinkedHashMap()
    @JvmField val backQueue = ArrayDeque<BackStackEntry>()

    var currentLifecycleOwner: LifecycleOwner? = null
    @JvmField val lifecycleObserver = LifecycleEventObserver { _, event -> backQueue.forEach { it.handleLifecycleEvent(event) } }

    /** Puts the restored entries and the entry on its back stack (the controller's addEntryToBackStack). */
    fun navigate(destination: NavDestination, args: Bundle?, entry: BackStackEntry, restoredEntries: List<BackStackEntry>) {
        (restoredEntries + entry).forEach { if (it !in backQueue) backQueue.addLast(it) }
    }

    fun handlePop(entry: BackStackEntry, saveState: Boolean, savedState: ArrayDeque<BackStackEntry>) {
        check(backQueue.lastOrNull() == entry) { "Attempted to pop ${entry.destination}, which is not the top of the back stack" }
        backQueue.removeLast()
        if (saveState) savedState.addFirst(entry)
    }
}

/** foundation's collectIsPressedAsState collector (a lambda there, kind 4 of a merged class): keeps the presses and publishes whether one is left. */
class MergedFlowCollector(private val presses: MutableList<Any?>, private val isPressed: MutableState2, private val kind: Int) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> presses.add(value)
            is PressInteraction.Release -> presses.remove(value.press)
            is PressInteraction.Cancel -> presses.remove(value.press)
        }
        isPressed.value = presses.isNotEmpty()
    }
}

/** ui's Dialog effect result (kind 2 of a merged class there): dismisses the dialog on dispose. */
class DialogEffectResult(private val dialog: AppDialog, private val kind: Int) : DisposableEffectResult {
    override fun dispose() = dialog.dismiss()
}

/** ui-graphics' Rgb color space: its internal transfer function and its range; only what ScaledValueMapper reads. */
class ValueScale(@JvmField val transform: DoubleTransform, @JvmField val minValue: Double, @JvmField val maxValue: Double)

/** ui-graphics' DoubleFunction (internal). */
fun interface DoubleTransform {
    fun evaluate(x: Double): Double
}

/** ui-text's ParagraphStyle.fastMerge (internal): other's set values over this style's. */
fun ParagraphStyle.fastMerge(
    textAlign: TextAlign, textDirection: TextDirection, lineHeight: TextUnit, textIndent: TextIndent?,
    platformStyle: PlatformParagraphStyle?, lineHeightStyle: LineHeightStyle?, lineBreak: LineBreak,
    hyphens: Hyphens, textMotion: TextMotion?,
): ParagraphStyle = ParagraphStyle(
    if (textAlign != TextAlign.Unspecified) textAlign else this.textAlign,
    if (textDirection != TextDirection.Unspecified) textDirection else this.textDirection,
    if (lineHeight.isUnspecified) this.lineHeight else lineHeight,
    textIndent ?: this.textIndent,
    this.platformStyle?.let { own -> platformStyle?.let { own.merge(it) } ?: own } ?: platformStyle,
    lineHeightStyle ?: this.lineHeightStyle,
    if (lineBreak != LineBreak.Unspecified) lineBreak else this.lineBreak,
    if (hyphens != Hyphens.Unspecified) hyphens else this.hyphens,
    textMotion ?: this.textMotion,
)

/**
 * ui's PopupLayout (internal): its compose view, the location on screen it last saw and its
 * parent's coordinates and bounds; only what the popup position copies call.
 */
class PopupLayoutView(@JvmField val composeView: android.view.View) {
    @JvmField val locationOnScreen = IntArray(2)
    var parentLayoutCoordinates: LayoutCoordinates? = null
    var parentBounds: IntRect? = null
    val isAttachedToWindow: Boolean get() = composeView.isAttachedToWindow

    fun onParentLayout(coordinates: LayoutCoordinates) {
        parentLayoutCoordinates = coordinates
        updateParentBounds()
    }

    fun updateParentBounds() {
        val coordinates = parentLayoutCoordinates?.takeIf { it.isAttached } ?: return
        val position = coordinates.positionInWindow()
        parentBounds = IntRect(IntOffset(position.x.roundToInt(), position.y.roundToInt()), coordinates.size)
    }
}

/** activity-compose's OnBackInstance (private there): its progress channel and the handler it hands the progress to. */
class ProgressTask(@JvmField val progressHandler: suspend (Flow<Any?>) -> Unit, @JvmField val progressChannel: Channel<Any?>?) {
    @JvmField var isPredictiveBack = true
    fun shouldRun(): Boolean = isPredictiveBack
}

/**
 * navigation-compose's visible-entry observer (a LifecycleEventObserver lambda there): puts the
 * entry in the visible list when it starts (or in inspection mode) and takes it out when it stops.
 */
class EntryVisibilityListener(
    private val entry: BackStackEntry,
    private val visibleEntries: List<BackStackEntry>,
    private val isInspecting: Boolean,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val entries = visibleEntries as MutableList<BackStackEntry>
        if (isInspecting && !entries.contains(entry)) entries.add(entry)
        if (event == Lifecycle.Event.ON_START && !entries.contains(entry)) entries.add(entry)
        if (event == Lifecycle.Event.ON_STOP) entries.remove(entry)
    }
}

/** The runtime's DisposableEffect results the copies return (kinds of one merged class there); kind 6 takes an entry's lifecycle observer off, kind 3 has nothing to undo. */
class Subscription(private val kind: Int, private val owner: Any?, private val listener: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            6 -> (owner as BackStackEntry).lifecycle.removeObserver(listener as LifecycleObserver)
        }
    }
}

/** navigation's NavDeepLink private lazies (the fragment's argument names and regex, and the regex), read from the deep link itself. */
val DeepLink.pairLazy: Lazy<Pair<List<String>, String>?> get() = privateLazy("fragArgsAndRegex")
val DeepLink.lazyPattern: Lazy<String?> get() = privateLazy("fragRegex")

@Suppress("UNCHECKED_CAST")
private fun <T> DeepLink.privateLazy(name: String): Lazy<T> =
    DeepLink::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<T>

/** An interface of a library under its R8 name that OwnerWrapper implements; it declares nothing the copies call. */
interface BY

/** The owner OwnerWrapper holds (a library class under its R8 name); nothing of it is called. */
class oD

/** The consumer PendingValue holds (a library class under its R8 name); nothing of it is called. */
class xh0

/** appcompat's ListPopupWindow: its package-private popup, handler and resize runnable (mPopup, mHandler, mResizePopupRunnable). */
class p60(@JvmField val H: android.widget.PopupWindow, @JvmField val D: android.os.Handler, @JvmField val z: Runnable)

/** fragment's FragmentActivity (also the activity AppUtils' parentIntentFor reads): its package-private fragment controller (mFragments). */
abstract class ComponentHolder(@JvmField val controller: androidx.fragment.app.FragmentController) : androidx.fragment.app.FragmentActivity()

/** The holder whose current value TargetConsumer hands its listeners (a library class under another name). */
class OwnerHolder(@JvmField var current: Any?)

/** The listener TargetConsumer updates (a library listener interface under another name). */
interface SmsTarget {
    fun update(value: Any?)
}

/** ui's SemanticsPropertyKey, whose (name, isImportantForAccessibility, mergePolicy) constructor is internal. */
class qD0(val name: String, val isImportantForAccessibility: Boolean, val mergePolicy: (Any?, Any?) -> Any?)

/** The merge policies of ui's semantics keys (lambdas there): p keeps the parent's value, o the parent's or else the child's. */
object lD0 {
    @JvmField val p: (Any?, Any?) -> Any? = { parent, _ -> parent }
    @JvmField val o: (Any?, Any?) -> Any? = { parent, child -> parent ?: child }
}

/**
 * animation-core's Transition, whose states and seeking steps are internal: only the states
 * ReadyCheckAction reads (current and initial state, start time, Long.MIN_VALUE while not running,
 * and the seeking flag), its running check and the steps a seekable transition's animateTo takes.
 */
interface Observer {
    val currentState: androidx.compose.runtime.MutableState<Any?>
    val initialValue: java.util.concurrent.atomic.AtomicReference<Any?>
    val longState: androidx.compose.runtime.MutableLongState
    val flagState: androidx.compose.runtime.MutableState<Boolean>
    fun evaluate(): Boolean
    fun updateTarget(targetState: Any?)
    fun setPlayTime(playTimeNanos: Long)
    fun resetFraction(fraction: Float)
    fun endTransition()
}

/**
 * animation-core's SeekableTransitionState, whose frame, fraction and duration members are
 * internal: only what runStateTransitionImpl calls.
 */
interface TransitionController {
    var naturalDurationUs: Long
    val currentState: androidx.compose.runtime.State<Any?>
    val targetValue: androidx.compose.runtime.MutableState<Any?>
    suspend fun triggerTransitionFrame()
    fun updateFraction(fraction: Float)
    suspend fun startTransitionPlayback(targetState: Any?)
    fun extractEnterExitOps()
}

/** The class whose suspending execute ResumeContinuation resumes (a library class held by no file); only that call. */
interface Outer {
    suspend fun execute(first: Long, second: Long): Any?
}

/** ui's Ruler, a sealed class whose calculateCoordinate (here blend) is internal; only what ScaleBlendFunction overrides. */
abstract class BlendBase(@JvmField val block: wP) {
    abstract fun blend(position: Float, source: J20, target: J20): Float
}

/** ui's LayoutCoordinates as the Java copies call it: its size and localPositionOf, packed into Longs. */
interface J20 {
    fun I(): Long
    fun v(source: J20, offset: Long): Long
}

/** lifecycle's JvmViewModelProviders.createViewModel (internal): a new instance by the class's no-argument constructor. */
object ViewModelInstantiator {
    fun instantiate(modelClass: Class<*>): androidx.lifecycle.ViewModel = try {
        modelClass.getDeclaredConstructor().newInstance() as androidx.lifecycle.ViewModel
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/** A pair interface of a library under its R8 name, with its two values (b, c); only what ValuePair implements. */
interface WS0 {
    fun b(): Any?
    fun c(): Any?
}

/**
 * animation-core's Animatable: its private endAnimation (b) and clampToBounds (a, no bounds here),
 * its internal AnimationState (c) and its target value's state (e); only what UpdateStateCoroutine calls.
 */
class P7(initialValue: Any?) {
    @JvmField val c = P7State(initialValue)
    @JvmField val e = mutableStateOf(initialValue)
    @JvmField val isRunning = mutableStateOf(false)

    companion object {
        fun b(p: P7) { p.isRunning.value = false }
        fun a(p: P7, value: Any?): Any? = value
    }
}

/** animation-core's AnimationState: the state behind its value (b). */
class P7State(initialValue: Any?) {
    @JvmField val b = mutableStateOf(initialValue)
}

/** ui's internal node coordinator under its R8 name: only its graphics layer scope (E0). */
class c80 {
    private val layerScope = LayerParameters()
    fun E0(): LayerParameters = layerScope
}

/** ui's internal graphics layer scope under R8 names: whether it was changed (a), its position on screen (b) and its size (c). */
class LayerParameters {
    @JvmField var a = false
    @JvmField var b = 0L
    @JvmField var c = 0L
}

/** ui's internal placement result under its R8 name: the placeable (a) whose layer block (d) UpdateOffsetSizeAction runs. */
class rq0(@JvmField val a: LayerBlockHolder)

/** The placeable's layer block, if it has one. */
class LayerBlockHolder(private val layerBlock: ((LayerParameters) -> Unit)?) {
    fun d() = layerBlock
}

/** The animated progress a library's frame loop drives (held by no file): only the frame step pollProgress hands it. */
interface ProgressAnimator {
    fun onFrame(frameTimeNanos: Long, durationScale: Float)
}

/** pollProgress's frame lambda: hands each frame and the duration scale to the progress. */
class ProgressFrameCallback(private val progress: ProgressAnimator, private val durationScale: Float) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = progress.onFrame(frameTimeNanos, durationScale)
}

/** foundation's text magnifier node (internal): its draw signal channel and its platform magnifier. */
class DefaultSelectionMagnifierNode(@JvmField val channel: Channel<Unit>?, @JvmField var magnifier: android.widget.Magnifier?)

/** foundation's AbstractClickableNode, whose current presses and interaction source are private. */
class MediaController {
    var interactionFlow: androidx.compose.foundation.interaction.MutableInteractionSource? = null
    var currentPress: PressInteraction.Press? = null
    var currentIndirectPress: PressInteraction.Press? = null
}

/** foundation's TapIndicationDelay (internal): the tap timeout before a press shows. */
object PressTiming {
    val tapDelay: Long get() = android.view.ViewConfiguration.getTapTimeout().toLong()
}

/** foundation's HoverableNode (private there): its interaction source and the hover it entered; only what ValueModifierElement calls. */
class InteractionSourceNode : Modifier.Node() {
    var source: MutableInteractionSource? = null
    var hoverInteraction: HoverInteraction.Enter? = null

    fun resetInteractions() {
        hoverInteraction?.let { source?.tryEmit(HoverInteraction.Exit(it)) }
        hoverInteraction = null
    }
}

/** activity's EdgeToEdgeBase (package-private): the window setup SystemBarStyler overrides and the cutout step it calls. */
abstract class BaseSystemBarStyler {
    open fun applyStyle(
        statusBarStyle: SystemBarStyle, navigationBarStyle: SystemBarStyle, window: android.view.Window,
        view: android.view.View, statusBarDarkContentEnabled: Boolean, navigationBarDarkContentEnabled: Boolean,
    ) {}

    open fun configureWindow(window: android.view.Window) {}
}

/** activity's SystemBarStyle, whose scrim for a dark or light bar (getScrim) and night mode are internal. */
class SystemBarStyle(private val lightScrim: Int, private val darkScrim: Int, @JvmField val mode: Int) {
    fun resolve(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim
}

/** The press observer a library's pointer input lambda reports to (held by no file): only its press start and end. */
interface GestureObserver {
    fun onPressStart()
    fun onPressEnd()
}

/** foundation's ScrollingLogic nested scroll scope (internal, under its R8 name): only its scrolling logic. */
class jB0(@JvmField val scroller: ScrollLogic)

/** foundation's ScrollingLogic (internal): the outer scroll scope it scrolls in and its scroll by a packed Offset from a source. */
interface ScrollLogic {
    val scrollOffset: androidx.compose.foundation.gestures.ScrollScope
    fun applyScroll(scope: androidx.compose.foundation.gestures.ScrollScope, amount: Long, source: Int): Long
}

/** The clickable's press start (a suspend lambda there): emits a press at the packed position and keeps it. */
class PressStartAction(
    private val pressedInteraction: MutableState2, private val position: Long,
    private val interactionSource: MutableInteractionSource, completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val press = PressInteraction.Press(androidx.compose.ui.geometry.Offset(position))
        interactionSource.emit(press)
        pressedInteraction.value = press
    }
}

/** The clickable's press end (a suspend lambda there): releases the kept press, or cancels it when it was not released. */
class PressReleaseAction(
    private val pressedInteraction: MutableState2, private val released: Boolean,
    private val interactionSource: MutableInteractionSource, completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val press = pressedInteraction.value as PressInteraction.Press? ?: return
        interactionSource.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
        pressedInteraction.value = null
    }
}

/** androidx.window's DensityCompatHelper (internal; androidx.window is not among the build's libraries): a context's density. */
interface DensityProvider {
    fun getDensity(context: android.content.Context): Float
}

/** androidx.window's WindowMetricsCalculator helper (internal): a context's window metrics. */
interface MetricsCalculator {
    fun computeMetricsCompat(context: android.content.Context, densityCompatHelper: DensityProvider): AppWindowMetrics
    fun computeCurrentMetrics(context: android.content.Context, densityCompatHelper: DensityProvider): AppWindowMetrics
}

/** androidx.window's Bounds (internal constructor there): a window's bounds. */
class WindowBounds(@JvmField val rect: android.graphics.Rect)

/** androidx.window's WindowMetrics: a window's bounds and density. */
class AppWindowMetrics(@JvmField val bounds: WindowBounds, @JvmField val density: Float) {
    constructor(bounds: android.graphics.Rect, density: Float) : this(WindowBounds(bounds), density)
}

/** androidx.window's BoundsHelper (internal): a context's window bounds, from its WindowManager's current metrics. */
interface BoundsCalculator {
    fun computeBounds(context: android.content.Context): android.graphics.Rect

    companion object {
        fun getInstance(): BoundsCalculator = object : BoundsCalculator {
            override fun computeBounds(context: android.content.Context): android.graphics.Rect =
                context.getSystemService(android.view.WindowManager::class.java)!!.currentWindowMetrics.bounds
        }
    }
}

/** The state a library's modifier element hands its node (held by no file); nothing of it is called. */
class NodeState

/** That element's node: only the state the element sets. */
class ConcreteNode : Modifier.Node() {
    var state: NodeState? = null
}

/** foundation's selection gesture node (internal): the pointer it tracks and that pointer's position. */
class PointerTrackingNode {
    var trackedPointerId: Long = -1L
    var trackedPosition: androidx.compose.ui.geometry.Offset = androidx.compose.ui.geometry.Offset.Unspecified
}

/** androidx.collection's ScatterSet wrapper (SetWrapper, private there): only the set it wraps. */
class ScatterSetWrapper(@JvmField val set: OpenAddressingSetBase)

/** NavHost's entry content (a composable lambda there): the entry's destination content in the AnimatedContent scope. */
class EntryContentLambda(private val entry: BackStackEntry, private val scope: androidx.compose.animation.AnimatedContentScope) :
    (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        (entry.destination as androidx.navigation.compose.ComposeNavigator.Destination).j.invoke(scope, entry, composer, 0)
    }
}

/** Material Components' ShapePath.PathOperation: a step a shape path applies. */
abstract class PathOperation {
    @JvmField val matrix = android.graphics.Matrix()
    abstract fun applyToPath(transform: android.graphics.Matrix, path: android.graphics.Path)
}

/** ShapePath.PathLineOperation, whose end point is private there: a line to (x, y). */
class LineCommand : PathOperation() {
    @JvmField var x = 0f
    @JvmField var y = 0f

    override fun applyToPath(transform: android.graphics.Matrix, path: android.graphics.Path) {
        val inverse = android.graphics.Matrix()
        transform.invert(inverse)
        path.transform(inverse)
        path.lineTo(x, y)
        path.transform(transform)
    }
}

/** ShapePath.PathArcOperation, whose angles are private there: an arc in the given bounds. */
class ArcSegment(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) : PathOperation() {
    @JvmField var startAngle = 0f
    @JvmField var sweepAngle = 0f

    override fun applyToPath(transform: android.graphics.Matrix, path: android.graphics.Path) {
        val inverse = android.graphics.Matrix()
        transform.invert(inverse)
        path.transform(inverse)
        path.arcTo(android.graphics.RectF(left, top, right, bottom), startAngle, sweepAngle, false)
        path.transform(transform)
    }
}

/** ShapePath's private shadow operation for a line: only its angle. */
class LineShadowOperation(private val line: LineCommand, private val startX: Float, private val startY: Float) {
    fun angle(): Float = Math.toDegrees(Math.atan(((line.y - startY) / (line.x - startX)).toDouble())).toFloat()
}

/** ShapePath's private shadow operation for an arc. */
class ArcShadowOperation(@JvmField val arc: ArcSegment)

/** androidx.collection's MutableScatterSet.MutableSetWrapper (private there, under its R8 name): only the set it wraps. */
class Me0(@JvmField val b: OpenAddressingSet)

/** That wrapper's iterator block (a suspend lambda there): yields each element, keeping its slot as the iterator's current. */
fun Ke0(owner: Me0, iterator: SequenceIterator, completion: Any?): suspend SequenceScope<Any?>.() -> Unit = {
    val controls = owner.b.controls
    val lastGroup = controls.size - 2
    var group = 0
    while (group <= lastGroup) {
        var word = controls[group]
        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
            val count = 8 - ((group - lastGroup).inv() ushr 31)
            for (index in 0 until count) {
                if ((word and 0xffL) < 128L) {
                    iterator.current = (group shl 3) + index
                    yield(owner.b.slots[iterator.current])
                }
                word = word shr 8
            }
            if (count != 8) break
        }
        group++
    }
}

/** AnimatedContentTransitionScopeImpl's target size map: a state's size state (d), if it has one. */
class TargetSizeMap {
    private val sizes = HashMap<Any?, androidx.compose.runtime.State<*>>()
    fun d(state: Any?): Any? = sizes[state]
}

/** animation's AnimatedContent size modifier node (internal, under its R8 name): its transition scope (z) and the size it measured (A). */
class m8(@JvmField val z: OffsetCalculator, @JvmField var A: Long)

/** ui-unit's IntSize under its R8 name, built from its packed value (that constructor is internal there). */
class yY(@JvmField val a: Long) {
    companion object {
        fun a(first: Long, second: Long): Boolean = first == second
    }
}

/** animation's UnspecifiedSize (internal): IntSize(Int.MIN_VALUE, Int.MIN_VALUE), packed (a). */
object c8 {
    @JvmField val a: Long = (Int.MIN_VALUE.toLong() shl 32) or (Int.MIN_VALUE.toLong() and 0xffffffffL)
}

/** ui's input method session (internal): its lock, whether it was disposed and its requests, held weakly. */
class MethodSession {
    @JvmField val lock = Any()
    @JvmField var disposed = false
    @JvmField val requests = RequestList()
}

/** The session's request vector (the runtime's MutableVector, whose content array is internal): its content, size and clear. */
class RequestList {
    @JvmField var content: Array<Any?> = arrayOfNulls(16)
    @JvmField var size = 0

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}

/** A request waiting on the session (held by no file): its continuation and how it is resumed. */
interface PendingRequest {
    var continuation: Any?
    fun resume(continuation: Any?)
}

/** The session's owner (ui's platform text input session, internal): only its session state. */
class SessionOwner(@JvmField val state: SessionState)

/** That owner's state: the current request and the channel the session's requests wait on. */
class SessionState(@JvmField val currentRequest: java.util.concurrent.atomic.AtomicReference<Any?>, @JvmField val channel: ResettableChannel)

/** The channel a session's requests wait on (held by no file): only its reset. */
interface ResettableChannel {
    fun reset()
}

/** A library's shadow style (held by no file): its size in dp, offsets, elevation and radius. */
class ScaleStyle(
    @JvmField val dimension: Float, @JvmField val offsetX: Float, @JvmField val offsetY: Float,
    @JvmField val elevation: Float, @JvmField val radius: Float,
)

/** The shadow that style is applied to (held by no file; not the graphics layer scope named ModifierNode elsewhere). */
interface ShadowStyleTarget {
    val displayMetrics: DisplayDensity
    fun setSize(size: Float)
    fun setOffsetX(offsetX: Float)
    fun setOffsetY(offsetY: Float)
    fun setElevation(elevation: Float)
    fun setRadius(radius: Float)
}

/** The target's display metrics: only its density. */
interface DisplayDensity {
    fun density(): Float
}

/** foundation's PressGestureScopeImpl (internal): the press scope detectTapGestures resets, cancels and releases. */
interface PressGestureState : androidx.compose.foundation.gestures.PressGestureScope {
    suspend fun reset()
    fun cancel()
    fun release()
}

/** detectTapGestures' gesture loop (a suspend lambda there): presses on the first down, then releases and taps on the up or cancels. */
class TapPressHandler(
    private val scope: kotlinx.coroutines.CoroutineScope, private val onPress: (Any?, Any?, Any?) -> Any?,
    private val onTap: ((Any?) -> Any?)?, private val pressScope: PressGestureState, completion: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.gesture() {
        val down = awaitFirstDown()
        down.consume()
        scope.launch { pressScope.reset() }
        scope.launch { (onPress as suspend (Any?, Any?) -> Any?)(pressScope, down.position) }
        val up = waitForUpOrCancellation()
        if (up == null) {
            scope.launch { pressScope.cancel() }
        } else {
            up.consume()
            scope.launch { pressScope.release() }
            onTap?.invoke(up.position)
        }
    }
}

/** ui's AndroidComposeView (internal): only its out-of-frame task queue, its pending hover exit, its motion event processing and its views handler (ViewLayoutAttacher's, in LibraryL2bStandIns.kt). */
interface OwnerView {
    val outOfFrameQueue: MutableList<Any?>
    var hoverPending: Boolean
    val lastHoverEvent: android.view.MotionEvent?
    fun processMotionEvent(event: android.view.MotionEvent): Int
    val androidViewsHandler: ViewsHandler
}

/** The lookahead measure callback an animated visibility lambda may hold (held by no file); nothing of it is called. */
interface LookaheadCallback

/**
 * animation's AnimatedEnterExitImpl (internal), as the public Transition.AnimatedVisibility it
 * backs; that one disposes its content on its own default condition, so the shouldDispose block
 * goes unused here.
 */
object VisibilityTransitions {
    @Suppress("UNCHECKED_CAST")
    fun animatedVisibility(
        transition: VisibilityTransition, visible: Function1<*, *>, modifier: Modifier, enter: EnterAnimation,
        exit: ExitAnimation, shouldDisposeBlock: Function2<*, *, *>, content: Function3<*, *, *, *>,
        composer: androidx.compose.runtime.Composer, changed: Int, default: Int,
    ) = emit(composer) {
        transition.AnimatedVisibility({ (visible as (Any?) -> Any?)(it) as Boolean }, modifier, enter, exit) {
            (content as (Any?, Any?, Any?) -> Any?)(this, androidx.compose.runtime.currentComposer, 0)
        }
    }
}
