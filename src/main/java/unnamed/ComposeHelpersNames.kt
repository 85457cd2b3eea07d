@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.core.LinearSystem
import androidx.constraintlayout.core.SolverVariable
import androidx.constraintlayout.core.widgets.ConstraintAnchor
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.FlacStreamMetadata
import androidx.navigation.Navigator
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

// The library names the merged ComposeHelpers' companion calls, each joined to the public API it stands for
// (the non-public ones are stand-ins in stubs/unnamed/ComposeHelpersStandIns.kt).

// kotlinx.coroutines: the context, its elements and keys, Job, the channel factory.
typealias CoroutineCtx = CoroutineContext
typealias CtxElement = CoroutineContext.Element
typealias CtxKey = CoroutineContext.Key<*>
typealias CompletionDisposable = DisposableHandle
typealias ContinuationLike = Continuation<*>
typealias MissingMainError = NotImplementedError
typealias OverflowPolicy = BufferOverflow
typealias BufferedChannelImpl = Channel<Any?>
typealias ChannelHandle = io.ktor.utils.io.ByteReadChannel
object EmptyCtx { @JvmField val instance: CoroutineContext = EmptyCoroutineContext }
object JobKeyHolder { @JvmField val key: Job.Key = Job }
object DispatchersHolder { val main get() = Dispatchers.Main }
object MainDispatcherHolder { val dispatcher get() = Dispatchers.Main }
fun RuntimeUtil.supervisorJob(): Job = SupervisorJob()
fun Job.cancellationException() = getCancellationException()
fun BufferedChannelImpl(capacity: Int): Channel<Any?> = Channel(capacity)
fun ConflatedChannelImpl(capacity: Int, overflow: BufferOverflow?): Channel<Any?> = Channel(capacity, overflow ?: BufferOverflow.SUSPEND)
/** Result.failure, boxed as the R8 code holds it, and its exception. */
object ResultFactory { fun createFailure(exception: Throwable): Any = Result.failure<Any?>(exception) }
object ResultValue { fun exceptionOrNull(value: Any?): Throwable? = (value as? Result<*>)?.exceptionOrNull() }

// lifecycle, navigation, activity, core.
typealias ViewModelImpl = androidx.lifecycle.ViewModel
typealias NavigatorName = Navigator.Name
typealias BackPressedOwner = OnBackPressedDispatcherOwner
fun OnBackPressedDispatcherOwner.backDispatcher() = onBackPressedDispatcher
object BackPressedOwners { fun current(composer: Composer): OnBackPressedDispatcherOwner? = composed(composer) { LocalOnBackPressedDispatcherOwner.current } }
object HandlerApi28 { fun createAsync(looper: Looper): Handler = Handler.createAsync(looper) }

// Media3's FLAC seek table, constraintlayout's solver and widgets.
typealias ParsableBuffer = ParsableByteArray
typealias SeekTable = FlacStreamMetadata.SeekTable
fun SeekTable(kind: Int, sampleNumbers: LongArray, offsets: LongArray) = FlacStreamMetadata.SeekTable(sampleNumbers, offsets)
typealias ConstraintContainer = ConstraintWidgetContainer
/** The dimension behaviours as the R8 code compares them: the enum's ordinal + 1 (WRAP_CONTENT 2, MATCH_PARENT 4). */
val ConstraintWidget.dimensionBehaviors: IntArray get() = IntArray(2) { mListDimensionBehaviors[it].ordinal + 1 }
fun ConstraintWidget.currentWidth() = width
fun ConstraintWidget.currentHeight() = height
/** A widget as the R8 code reads it (its anchors by side; ConstraintWidget's getLeft() etc. are positions). */
class LayoutWidget(val widget: ConstraintWidget) {
    var horizontalResolution by widget::mHorizontalResolution
    var verticalResolution by widget::mVerticalResolution
    val dimensionBehaviors get() = widget.dimensionBehaviors
    val left get() = LayoutAnchor(widget.mLeft)
    val right get() = LayoutAnchor(widget.mRight)
    val top get() = LayoutAnchor(widget.mTop)
    val bottom get() = LayoutAnchor(widget.mBottom)
    val baseline get() = LayoutAnchor(widget.mBaseline)
    var x by widget::x
    var y by widget::y
    var width by widget::width
    var height by widget::height
    val minWidth get() = widget.minWidth
    val minHeight get() = widget.minHeight
    val baselineDistance get() = widget.baselineDistance
    val visibility get() = widget.visibility
}
/** An anchor and its solver variable; LinearSystem.createObjectVariable already stores the variable in the anchor. */
class LayoutAnchor(val anchor: ConstraintAnchor) {
    val margin get() = anchor.margin
    var solverVariable: SolverVariable?
        get() = anchor.solverVariable
        set(value) = Unit
}
/** LinearSystem over the anchors. */
class EquationSolver(val system: LinearSystem) {
    fun createObjectVariable(anchor: LayoutAnchor): SolverVariable = system.createObjectVariable(anchor.anchor)
    fun addEquality(variable: SolverVariable?, value: Int) = system.addEquality(variable, value)
}

// Compose runtime: composable lambdas, effects, state, the composer's members.
typealias ComposableLambdaHolder = ComposableLambda
fun ComposableLambdaHolder(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
typealias StateValue = State<*>
typealias LocalValue = Any?
object StructuralPolicy { @JvmField val INSTANCE: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy() }
fun StateImpl(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)
/** The R8 class initialisation before a policy is read: nothing to run here. */
fun RuntimeUtil.prepareStructuralPolicy() = Unit
fun RuntimeUtil.prepareReferentialPolicy() = Unit
fun RuntimeUtil.derivedStateOf(policy: SnapshotMutationPolicy<Any?>, calculation: Function0<*>): State<Any?> = androidx.compose.runtime.derivedStateOf(policy) { calculation() }
fun RuntimeUtil.rememberUpdatedState(value: Any?, composer: Composer): State<Any?> = composed(composer) { rememberUpdatedState(value) }
fun Composer.isDefaultsInvalid() = defaultsInvalid
fun Composer.startGroup(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
fun Composer.nextSlot(): Any? = rememberedValue()
fun Composer.updateValue(value: Any?) = updateRememberedValue(value)
fun EffectsUtil.disposableEffect(key: Any?, effect: UnaryCallback, composer: Composer) = tO0.c(key, effect, composer)
fun EffectsUtil.disposableEffect2(key1: Any?, key2: Any?, effect: UnaryCallback, composer: Composer) = emit(composer) {
    DisposableEffect(key1, key2) { effect(this) as DisposableEffectResult }
}
fun EffectsUtil.sideEffect(effect: Function0<*>, composer: Composer) = emit(composer) { SideEffect { effect() } }
fun EffectsUtil.launchedEffect3(key1: Any?, key2: Any?, key3: Any?, block: BinaryCallback, composer: Composer) = tO0.j(arrayOf(key1, key2, key3), block, composer)
object KeyedEffects {
    fun keyedEffect(key1: Any?, key2: Any?, key3: Any?, effect: UnaryCallback, composer: Composer, changed: Int) = emit(composer) {
        DisposableEffect(key1, key2, key3) { effect(this) as DisposableEffectResult }
    }
}
val AndroidCompositionLocals_androidKt.LocalView get() = androidx.compose.ui.platform.LocalView

// Compose ui: modifiers, drawing, images, semantics, text.
typealias LayerShape = Shape
typealias PainterLike = Painter
typealias BoxAlign = Alignment
typealias ScaleMode = ContentScale
typealias MeasurePolicyLike = MeasurePolicy
typealias BitmapWrapper = ImageBitmap
typealias ImageBitmapPainter = BitmapPainter
typealias LayoutDirectionLike = LayoutDirection
typealias DensityLike = Density
typealias DensityValues = Density
typealias FontResolver = FontFamily.Resolver
val ImageBitmap.bitmap get() = asAndroidBitmap()
/** A painter of the whole bitmap; size is packed width (high 32 bits) and height (low). */
fun ImageBitmapPainter(bitmap: ImageBitmap, size: Long) = BitmapPainter(bitmap, IntOffset.Zero, IntSize((size shr 32).toInt(), size.toInt()))
/** FilterQuality.Low (1), the painter's default, is the only value the R8 code sets. */
var BitmapPainter.filterQuality: Int
    get() = 1
    set(value) = Unit
fun DensityValues(density: Float, fontScale: Float): Density = Density(density, fontScale)
fun Density.densityValue() = density
fun Density.fontScaleValue() = fontScale
object StyleUtil { fun resolveDefaults(style: TextStyleSpec, direction: LayoutDirection): TextStyleSpec = androidx.compose.ui.text.resolveDefaults(style, direction) }
object ShadowDefaults { val color: Long get() = DefaultShadowColor.a }
/** TransformOrigin.Center packed as its pivot fractions (x high 32 bits, y low). */
object TransformOrigins { val center: Long get() = (0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xffffffffL) }
object ScaleModes { @JvmField val fit: ContentScale = ContentScale.Fit }
fun DrawLambdaElement(block: UnaryCallback): Modifier = Modifier.drawBehind { block(this) }
/** graphicsLayer of an alpha, shadow elevation, z rotation, pivot, shape, clip and shadow colours. */
fun LayerElement(alpha: Float, shadowElevation: Float, rotationZ: Float, transformOrigin: Long, shape: Shape?, clip: Boolean,
                 ambientShadowColor: Long, spotShadowColor: Long): Modifier = Modifier.graphicsLayer(
    alpha = alpha, shadowElevation = shadowElevation, rotationZ = rotationZ,
    transformOrigin = TransformOrigin(Float.fromBits((transformOrigin shr 32).toInt()), Float.fromBits(transformOrigin.toInt())),
    shape = shape ?: androidx.compose.ui.graphics.RectangleShape, clip = clip,
    ambientShadowColor = colorOf(ambientShadowColor), spotShadowColor = colorOf(spotShadowColor))
fun DrawUtil.clipToBounds(modifier: Modifier) = modifier.clipToBounds()
fun DrawUtil.canvas(modifier: Modifier, onDraw: UnaryCallback, composer: Composer, changed: Int) = emit(composer) { Canvas(modifier) { onDraw(this) } }
object SemanticsUtil {
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: UnaryCallback) = modifier.semantics(mergeDescendants) { properties(this) }
}
object ModifierHelpers {
    fun paint(modifier: Modifier, painter: Painter, alignment: Alignment?, contentScale: ContentScale?, alpha: Float, colorFilter: ColorFilter?,
              defaults: Int) = modifier.paint(painter, true, alignment ?: Alignment.Center, contentScale ?: ContentScale.Inside, alpha, colorFilter)
    fun provideLocals(value: ProvidedValue<*>, content: Any, composer: Composer, changed: Int) = emit(composer) {
        CompositionLocalProvider(value) { (content as (Composer, Int) -> Unit).invoke(currentComposer, 0) }
    }
}
/** The image's content description (Image's semantics). */
class ContentDescriptionSetter(val description: String, val kind: Int) : UnaryCallback {
    override fun invoke(receiver: Any?): Any? {
        (receiver as SemanticsPropertyReceiver).contentDescription = description
        return Unit
    }
}
/** HorizontalDivider's line: the colour across the width, thickness high. */
class DividerDrawer(val color: Long, val thickness: Float) : UnaryCallback {
    override fun invoke(scope: Any?): Any? {
        val draw = scope as DrawScope
        val y = thickness / 2
        draw.drawLine(colorOf(color), Offset(0f, y), Offset(draw.size.width, y), thickness)
        return Unit
    }
}

// foundation's lazy list: its public parameter types.
typealias PaddingValuesLike = PaddingValues
typealias FlingSource = FlingBehavior
typealias ScrollConfig = OverscrollEffect
typealias ItemArrangement = Arrangement.Horizontal
typealias VerticalAlign = Alignment.Vertical
typealias ListLayoutState = LazyListState
typealias ScrollOrientation = androidx.compose.foundation.gestures.Orientation
fun StateLambda(state: LazyListState, kind: Int): Function0<*> = LazyListStateRead(state, kind)

// The restart lambdas: each composes its piece again with the same arguments.
class BackHandlerRestart(val enabled: Boolean, val onBack: Function0<*>, val changed: Int, val defaults: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.backHandler(enabled, onBack, c, updateChangedFlags(changed or 1), defaults)
}
class DividerRestart(val modifier: Modifier, val thickness: Float, val color: Long, val changed: Int, val defaults: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.drawStroke(modifier, thickness, color, c, updateChangedFlags(changed or 1), defaults)
}
class ImageRestart(val painter: Painter, val description: String?, val modifier: Modifier, val alignment: Alignment?, val scale: ContentScale?,
                   val alpha: Float, val changed: Int, val defaults: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) =
        ComposeHelpers.ImageWithTint(painter, description, modifier, alignment, scale, alpha, c, updateChangedFlags(changed or 1), defaults)
}
class ScreenRestart(val state: LogScreenState, val callbacks: LogCallbacks, val onStartStreaming: Function0<*>, val onStopStreaming: Function0<*>,
                    val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.WorkflowBadge(state, callbacks, onStartStreaming, onStopStreaming, c, updateChangedFlags(changed or 1))
}
class ContainerRestart(val modifier: Modifier, val content: ComposableLambda, val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = if (kind == 0) {
        ComposeHelpers.providedContainer(modifier, content, c, updateChangedFlags(changed or 1))
    } else {
        ComposeHelpers.providedContainerContent(modifier, content, c, updateChangedFlags(changed or 1))
    }
}
class LazyListRestart(val modifier: Modifier, val state: LazyListState, val contentPadding: PaddingValues, val flingSource: FlingBehavior,
                      val scrollEnabled: Boolean, val scrollConfig: OverscrollEffect, val spacing: Float, val arrangement: Arrangement.Horizontal,
                      val decoration: ModifierDecoration, val verticalAlignment: Alignment.Vertical, val alignments: Alignments,
                      val content: ComposableLambda, val changed: Int, val changed1: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.lazyList(modifier, state, contentPadding, flingSource, scrollEnabled, scrollConfig,
        spacing, arrangement, decoration, verticalAlignment, alignments, content, c, updateChangedFlags(changed or 1), updateChangedFlags(changed1))
}

// WorkflowBadge's names (the log screen no file calls): its state, callbacks, the effects and the scaffold's content.
/** The log screen's lines and the levels shown. */
class LogScreenState(val logs: List<LogEntry>, val filters: Set<LogLevel>)
/** The log screen's back action. */
class LogCallbacks(val onBack: Function0<*>)
object EmptyItems { @JvmField val list: List<Any?> = emptyList() }
/** While shown, streaming runs: started on entering, stopped on leaving. */
class IndexedPairLambda(val kind: Int, val first: Any?, val second: Any?) : UnaryCallback {
    override fun invoke(scope: Any?): Any? = when (kind) {
        24 -> { (first as Function0<*>).invoke(); DisposeCallback({ (second as Function0<*>).invoke() }, 0) }
        else -> BackDispatcherRegistration(first as DispatcherPair, second as BackCallbackHandler)
    }
}
/** The lines of the levels shown (all while no level is picked). */
class LogCollectEffect(val state: LogScreenState, val entries: MutableState<Any?>, val continuation: Any?) : BinaryCallback {
    override fun invoke(scope: Any?, unused: Any?): Any? {
        entries.value = state.logs.filter { state.filters.isEmpty() || it.level in state.filters }
        return Unit
    }
}
/** The scaffold's content (kind 1): the log list of the lines shown, following new lines while follow is on. */
class ScreenContent(val kind: Int, val state: LogScreenState, val callbacks: LogCallbacks, val entries: MutableState<Any?>,
                    val follow: MutableState<Any?>) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) =
        ComposeHelpers.logList(entries.value as List<*>, follow.value as Boolean, { follow.value = it }, Modifier, c, 0)
}
/** A surface's spec: its modifier (the other fields its defaults). */
class SurfaceSpec(val elevation: Float, val color: Long, val modifier: Modifier, val defaults: Int)
fun ScreenUtil.screenScaffold(onBack: Function0<*>, surface: SurfaceSpec, content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
    androidx.activity.compose.BackHandler { onBack() }
    Box(surface.modifier) { (content as (Composer, Int) -> Unit).invoke(currentComposer, 0) }
}
