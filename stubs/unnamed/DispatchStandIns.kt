@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectScope

/*
 * Stand-ins for what the merged lambda class DispatchLambda calls in Compose's runtime, ui and
 * foundation that those libraries keep non-public (internal or private classes and the composables
 * R8 merged into its own classes). Each holds only what DispatchLambda calls. Those kinds are made
 * only by the library's own code, which the real libraries run; here they compile and wait uncalled.
 * The restart lambdas' composables (Compose-internal, not named in the sources) draw nothing.
 */

// The runtime's RememberEventDispatcher: the remembered values a removed group forgets (e) and the
// node callbacks it releases (f.b).
class Xw0 {
    @JvmField val f = NodeReleases()
    @JvmField val forgotten = ArrayList<Zw0>()
    fun e(holder: Zw0) { forgotten.add(holder) }
}
class NodeReleases {
    @JvmField val released = ArrayList<pq>()
    fun b(node: pq) { released.add(node) }
}
/** The runtime's RememberObserverHolder, a its wrapped observer. */
class Zw0(@JvmField val a: Any?)
/** The runtime's RecomposeScopeImpl; d is its release. */
class Kv0 { fun d() {} }
/** The runtime's ReusableRememberObserver marker, left in place. */
interface ny0
/** The runtime's SlotWriter: a group's slots. */
class IG0(@JvmField val slots: Array<Any?>)
/** SlotWriter's clear of a slot that still holds the given value. */
object Zq {
    fun d(slots: IG0, index: Int, value: Any?) { if (slots.slots[index] === value) slots.slots[index] = Composer.Empty }
}

// foundation's LazyLayoutItemContentFactory (a: the saveable state holder, b: the item provider),
// its CachedItemContent (a: key, c: last index), SkippableItem (Ie.j), the DisposableEffect block that
// forgets the content (i2), LazyLayoutMeasureScopeImpl (Q30) and the measure policy it is measured with.
class M30(@JvmField val a: Any?, @JvmField val b: () -> Any?)
class L30(@JvmField val a: Any, @JvmField var c: Int)
class Q30(@JvmField val factory: M30, @JvmField val scope: DL0)
fun interface P30 { fun a(scope: Q30, constraints: Long): Any? }
class ws(@JvmField val a: Long)
fun Ie.j(provider: N30, saveableStateHolder: Any?, index: Int, key: Any, composer: Composer, changed: Int) {}
class i2(@JvmField val content: Any?, @JvmField val kind: Int) : tP {
    override fun invoke(scope: Any?): Any? = if (kind == 4) bearerHeader(content as Rf, scope as io.ktor.http.HeadersBuilder)
        else (scope as DisposableEffectScope).onDispose { }
}
/** Kind 4, ktor BearerAuthProvider.addRequestHeaders' block: the Authorization header with the access token. */
private fun bearerHeader(token: Rf, headers: io.ktor.http.HeadersBuilder) {
    headers.remove(io.ktor.http.HttpHeaders.Authorization)
    headers.append(io.ktor.http.HttpHeaders.Authorization, "Bearer ${token.accessToken}")
}

// The restart lambdas' Compose-internal composables and their parameters.
class Oe(@JvmField val d: Uri?)
fun ee1.k(item: Oe, onClick: () -> Unit, composer: Composer, changed: Int) {}
class Sm
object e21 { fun b(value: Sm, onClick: () -> Unit, composer: Composer, changed: Int) {} }
class Lt
class Mt { fun a(value: Lt, composer: Composer, changed: Int) {} }
class Bv
fun T51.G(value: Bv, onClick: () -> Unit, composer: Composer, changed: Int) {}
class Da1
class Ox { fun a(value: Da1, composer: Composer, changed: Int) {} }
class fP0 { fun g(bounds: J20): Any? = null }
class eP0
class rP0
/** The value kind 10 derives from its source. */
class T3(@JvmField val source: fP0) : () -> Any? { override fun invoke(): Any? = null }
object Dz { fun a(target: rP0, value: eP0?, composer: Composer, changed: Int) {} }
class UJ
fun D61.u(value: UJ, onClick: () -> Unit, composer: Composer, changed: Int) {}
class SP
fun Wg.h(value: SP, text: String, composer: Composer, changed: Int) {}
fun x31.r(changed: Int, composer: Composer, modifier: bd0, onClick: () -> Unit) {}
class ww
object km0 { fun g(value: ww, onClick: () -> Unit, composer: Composer, changed: Int) {} }
/** foundation's scrolling logic, b its scroll scope. */
class rz(@JvmField val b: Any?)
class wG0
fun cw0.a(value: wG0, onClick: () -> Unit, composer: Composer, changed: Int) {}
fun jF.c(drawable: Drawable, composer: Composer, changed: Int) {}

// Kind 24's node state and the call it makes.
class cP0
class SizeLimits { fun b(value: Int) {} }
class Header(@JvmField val b: String?)
class PackedSize(@JvmField val a: Long)
class fQ0(@JvmField val b: SizeLimits, @JvmField val v: PackedSize?, @JvmField val i: Any?) {
    fun j(): Boolean = false
    fun m(): Header? = null
}
class UQ0(@JvmField val a: Long) {
    companion object { fun b(first: Long, second: Long) = first == second }
}
object Gu0 { fun c(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL) }
object Sq0 {
    fun a(receiver: cP0, context: Context, enabled: Boolean, title: String?, size: UQ0?, value: Any?, callback: Any?) {}
}
class wf(@JvmField val state: fQ0, @JvmField val kind: Int, @JvmField val scope: Wu, @JvmField val context: Context)

/*
 * What DispatchLambda3's library kinds call that the libraries keep non-public (R8's merged lambda
 * targets of Compose, kotlinx.serialization, ktor and savedstate), only those members.
 */
object ResourceHandles { fun close(handle: ResourceHandle) = handle.close() }
interface ResourceHandle { fun close() }
interface ValueProvider { fun compute(): Any? }
interface Toggleable { fun setEnabled(enabled: Boolean) }
interface SharedInstance
interface ProvidedInstance
interface LazyFactory { fun create(): Any? }
class ClickHandlerHolder(@JvmField val onClick: () -> Any?)
interface ClosableSession { fun close() }
interface Refreshable { fun refresh() }
interface ValueSource { fun get(): Any? }
/** foundation's TextFieldScrollerPosition (internal): its orientation and offset, and its Saver. */
class ScrollAxisState(@JvmField val orientation: Orientation, @JvmField var offset: Float) {
    companion object { @JvmField val shared: Any? = null }
}
class ViewRegistry(@JvmField val view: Any?)
class LayoutSnapshot(@JvmField val snapshot: Any?)
interface LayoutInfoProvider { fun current(): LayoutSnapshot }
class InputViewHolder(@JvmField val view: android.view.View)
interface ContextOwner { fun context(): Context }
interface ResolvedService
object Providers { fun resolve(context: Context): Any? = context.applicationContext }
/** kotlinx.serialization's internal ObjectSerializer, whose descriptor kind 19 builds. */
class ObjectSerializer
class DescriptorInitLambda(@JvmField val serializer: Any?, @JvmField val kind: Int) :
    (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) {}
}
class PolymorphicDescriptorInit(@JvmField val serializer: Any?, @JvmField val kind: Int) :
    (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) {}
}
/** kotlinx.serialization's internal ContextDescriptor: a descriptor with the class it is for. */
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class ContextualDescriptor(@JvmField val original: kotlinx.serialization.descriptors.SerialDescriptor,
                           @JvmField val kClass: kotlin.reflect.KClass<*>) :
    kotlinx.serialization.descriptors.SerialDescriptor by original
/** kotlinx.serialization's internal LazySerializer holder and its descriptor. */
class LazySerializerOwner
class LazySerializerDescriptor(@JvmField val owner: LazySerializerOwner)
/** kotlinx.serialization's internal SerialDescriptorImpl and its hash of the type parameters. */
class SerialDescriptorImpl(@JvmField val parameterDescriptors: Array<kotlinx.serialization.descriptors.SerialDescriptor>)
object DescriptorFunctions {
    fun combine(descriptor: SerialDescriptorImpl, parameters: Array<kotlinx.serialization.descriptors.SerialDescriptor>): Int =
        31 * System.identityHashCode(descriptor) + parameters.contentHashCode()
}
/** ktor's body content (kind 0 a channel, else an input stream). */
interface ContentSource
class BodySource(@JvmField val kind: Int, @JvmField val content: Any?) : ContentSource
class ComputationSpec(@JvmField val computation: Any?)
class DeferredValue(@JvmField val spec: ComputationSpec, @JvmField var value: Any?)
/** savedstate's SavedStateRegistryController seen from the saveable registry that saves through it. */
class SavedStateOwner(@JvmField val registry: androidx.savedstate.SavedStateRegistryController?)
fun androidx.savedstate.SavedStateRegistryController.saveState(bundle: android.os.Bundle) = performSave(bundle)
object SavedStateChecks { fun verify() {} }
class ListenerHost { private val all = ArrayList<Any>(); fun listeners(): MutableList<Any> = all }
class HostListener(@JvmField val host: ListenerHost)
object CompositionLocals { @JvmField val loaderConfig = androidx.compose.runtime.staticCompositionLocalOf<LoaderConfig?> { null } }
class LoaderConfig(@JvmField val context: Context, @JvmField val client: Any?, @JvmField val timeout: Long, @JvmField val options: Any?)
class LoaderSettings(@JvmField val context: Context, @JvmField val client: Any?, @JvmField val timeout: Long, @JvmField val options: Any?)
class ImageNode { @JvmField var config: LoaderConfig? = null; @JvmField var settings: LoaderSettings? = null }
class TimerClock(@JvmField val time: androidx.compose.runtime.State<Any?>)
class TimerState(@JvmField val clock: TimerClock?) { @JvmField var elapsed: Long = 0L }

/*
 * What DispatchRunnable's library kinds run that the libraries keep private: emoji2's
 * FontRequestMetadataLoader, Media3's DefaultBandwidthMeter network-type update, lifecycle's
 * ProcessLifecycleOwner dispatch, Material's SideSheetBehavior settle and MaterialButton's posted
 * lambda, Guava's Futures/Streams close lambdas, Media3's placeholder surface, Compose's text input
 * commands and vsync callback, Termux's insets task; only the members those kinds touch.
 */
class FontRequestLoader(@JvmField val context: Context, private val fetch: () -> androidx.core.provider.FontsContractCompat.FontInfo) {
    @JvmField val lock = Any()
    @JvmField var callback: androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback? = null
    fun fetchFont() = fetch()
    fun cleanUp() { synchronized(lock) { callback = null } }
}
object FileMapper {
    fun mmap(context: Context, uri: Uri): java.nio.ByteBuffer? =
        androidx.core.graphics.TypefaceCompatUtil.mmap(context, null, uri)
}
object TypefaceFactory {
    @JvmField val impl = TypefaceFactory
    fun createFromFontInfo(context: Context, fonts: Array<androidx.core.provider.FontsContractCompat.FontInfo>, style: Int) =
        androidx.core.graphics.TypefaceCompat.createFromFontInfo(context, null, fonts, style)
}
object Futures { @JvmStatic fun b(future: java.util.concurrent.ScheduledFuture<*>) { future.cancel(false) } }
/** MaterialButton's private posted lambda, whose body is the library's own; nothing runs here. */
object MaterialButtonLambdas { @JvmStatic fun a(button: com.google.android.material.button.MaterialButton) {} }
object Streams {
    @JvmStatic fun e(streams: Array<java.util.stream.IntStream>) = streams.forEach { it.close() }
    @JvmStatic fun d(streams: Array<java.util.stream.DoubleStream>) = streams.forEach { it.close() }
    @JvmStatic fun f(streams: Array<java.util.stream.LongStream>) = streams.forEach { it.close() }
    @JvmStatic fun a(streams: Array<java.util.stream.Stream<*>>) = streams.forEach { it.close() }
}
class SampleWindow {
    @JvmField val samples = ArrayList<Any>()
    @JvmField var sortOrder = -1
    @JvmField var nextIndex = 0
    @JvmField var totalWeight = 0
}
class BandwidthMeter(@JvmField val context: Context?, @JvmField val resetOnNetworkChange: Boolean) {
    @JvmField var networkType = 0
    @JvmField var countryCode: String? = null
    @JvmField var bitrateEstimate = 0L
    @JvmField var activeTransfers = 0
    @JvmField var sampleStartMs = 0L
    @JvmField var sampleBytes = 0L
    @JvmField var totalBytesTransferred = 0L
    @JvmField var totalElapsedMs = 0L
    @JvmField val sampleWindow = SampleWindow()
    fun initialBitrate(networkType: Int): Long = 1_000_000L
    fun notifySample(bytes: Long, elapsedMs: Int, bitrate: Long) {}
}
class BandwidthListener(@JvmField val meter: BandwidthMeter)
interface NetworkTypeSource { fun currentNetworkType(): Int }
class NetworkTypeUpdate(@JvmField val listenerRef: java.lang.ref.WeakReference<BandwidthListener>, @JvmField val networkTypeSource: NetworkTypeSource)
class OperationTracker { @JvmField var pendingOperations = 0 }
interface DeferredUpdater { fun runUpdate() }
interface RedrawTarget { fun invalidate() }
interface SelectionController { fun ensureSelection() }
class Keypad { companion object { @JvmStatic fun generateRandomKeypad(keypad: Keypad) {} } }
class AppLifecycleTracker(@JvmField val registry: androidx.lifecycle.LifecycleRegistry) {
    @JvmField var resumedCount = 0
    @JvmField var startedCount = 0
    @JvmField var pauseSent = true
    @JvmField var stopSent = true
}
/** SideSheetBehavior's drag helper is private to it; a settle posted from here finds none and settles at once. */
val com.google.android.material.sidesheet.SideSheetBehavior<*>.i: androidx.customview.widget.ViewDragHelper? get() = null
class SettleRunnable(@JvmField val behavior: Any, @JvmField val targetState: Int) {
    @JvmField var isPosted = false
    fun schedule(state: Int) {}
}
interface SurfaceOutput { fun setOutputSurface(surface: android.view.Surface?) }
class SurfaceListener(@JvmField val player: SurfaceOutput)
class SurfaceTextureHolder {
    @JvmField var surface: android.view.Surface? = null
    @JvmField var surfaceTexture: android.graphics.SurfaceTexture? = null
    @JvmField val listeners = ArrayList<SurfaceListener>()
}
class AttachedViewHolder(@JvmField val view: android.view.View)
enum class KeyboardCommand { StartInput, StopInput, ShowKeyboard, HideKeyboard }
class CommandList { @JvmField val content = ArrayList<Any?>(); val size get() = content.size; fun clear() = content.clear() }
class KeyboardImpl(@JvmField val view: android.view.View) {
    fun show() = androidx.core.view.WindowCompat.getInsetsController((view.context as android.app.Activity).window, view).show(androidx.core.view.WindowInsetsCompat.Type.ime())
    fun hide() = androidx.core.view.WindowCompat.getInsetsController((view.context as android.app.Activity).window, view).hide(androidx.core.view.WindowInsetsCompat.Type.ime())
}
class KeyboardController(@JvmField val impl: KeyboardImpl)
class InputMethods(@JvmField val view: android.view.View, @JvmField val imm: Lazy<android.view.inputmethod.InputMethodManager>,
                   @JvmField val keyboardController: KeyboardController)
class TextInputController(@JvmField val view: android.view.View, @JvmField val inputMethods: InputMethods) {
    @JvmField var pendingRunnable: Runnable? = null
    @JvmField val commands = CommandList()
}
class InsetsHost(@JvmField val J: Any?)
class TermuxActivityTask(@JvmField val activity: InsetsHost)
object InsetsDispatcher { fun notifySystemBarsInsets(activity: InsetsHost, root: Any?) {} }
abstract class VsyncCallbackTask(@JvmField val choreographer: android.view.Choreographer) : android.view.Choreographer.VsyncCallback

/*
 * What DispatchFunction's library kinds call that the libraries keep non-public: coroutines' shared
 * lock and job/signal holders, Compose's listener and saveable registries (runtime-saveable's
 * SaveableStateRegistryImpl), ui's placement scope and offset nodes, ktor's form parts and its
 * parameter encoding option; only those members.
 */
class LockWaiter
class LockRequest
class SharedLockImpl {
    @JvmField val waiters = ArrayList<Any>()
    fun release(waiter: LockWaiter) { waiters.remove(waiter) }
    fun release(request: LockRequest) { waiters.remove(request) }
}
class TaskHolder(@JvmField var job: kotlinx.coroutines.Job?)
class SignalHolder(@JvmField var signal: kotlinx.coroutines.CompletableDeferred<Unit>?)
class RegistryItem
class ListenerRegistry {
    @JvmField val items = ArrayList<Any>()
    fun add(item: Any) { items.add(item) }
    fun remove(item: Any) { items.remove(item) }
    companion object
}
class ShapeHolder(@JvmField val path: ShapePath)
class Waiter
class ObservedList : ArrayList<Any>()
class WaiterOwner(@JvmField val waiters: Any)
class IndicatorState(@JvmField val activeState: androidx.compose.runtime.State<Any?>, @JvmField val pressedState: androidx.compose.runtime.State<Any?>)
class ScrollDragNode(@JvmField val orientation: LayoutAxis)
object OffsetMath {
    fun scale(packed: Long, factor: Float): Long {
        val x = Float.fromBits((packed shr 32).toInt()) * factor
        val y = Float.fromBits(packed.toInt()) * factor
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }
}
class DefaultDraggableState(@JvmField val onDelta: (Float) -> Any?)
class DragCallbackHolder(@JvmField val state: DefaultDraggableState)
class BinaryFormPart(@JvmField val bytes: ByteArray, @JvmField val headers: io.ktor.http.Headers)
class FormPartsBuilder { @JvmField val parts = ArrayList<Any>() }
class HandlerHost(@JvmField val handler: android.os.Handler)
class DelayedTask : Runnable { override fun run() {} }
class QueryParam(@JvmField val name: String, @JvmField val value: String)
enum class EncodingMode { DEFAULT, ALWAYS, COMPONENT }
class TrackedEntry
class VisibilityTracker(@JvmField val active: androidx.compose.runtime.MutableState<Any?>) { @JvmField val entries = ArrayList<Any>() }
interface ParentRegistry
interface RestoreCheck
class SaveableRegistry(@JvmField val parent: ParentRegistry, @JvmField val restored: Map<*, *>, @JvmField val canBeSaved: RestoreCheck) {
    @JvmField val entries = ArrayList<Any?>()
}
class MeasuredChild
class IntOffsetValue(@JvmField val packed: Long)
class PairValue(private val a: Any?, private val b: Any?) { fun first() = a; fun second() = b }
class PlacementProvider(@JvmField val source: Any?)
object PlacementLists { fun collect(children: List<*>, source: Any?): List<*>? = null }
/** ui's Placeable.PlacementScope as the copies call it: its static place calls and its placement flag. */
abstract class PlacerScope {
    @JvmField var inPlacement = false
    abstract fun roundToPx(value: Float): Int
    companion object {
        fun placeWithOffset(scope: PlacerScope, child: MeasuredChild, offset: Long) {}
        fun placeRelative(scope: PlacerScope, child: MeasuredChild, x: Int, y: Int) {}
        fun place(scope: PlacerScope, child: MeasuredChild, x: Int, y: Int, layer: Any?, defaults: Int) {}
        fun placeRelativeWithLayer(scope: PlacerScope, child: MeasuredChild, x: Int, y: Int) {}
        fun placeWithLayer(scope: PlacerScope, child: MeasuredChild, x: Int, y: Int) {}
    }
}
class LambdaOffsetNode(@JvmField val offsetBlock: (PlacerScope) -> IntOffsetValue, @JvmField val rtlAware: Boolean)
class FixedOffsetNode(@JvmField val x: Float, @JvmField val y: Float, @JvmField val rtlAware: Boolean)
class PlaceAllAction(@JvmField val kind: Int, @JvmField val children: ArrayList<*>) : (PlacerScope) -> Unit {
    override fun invoke(scope: PlacerScope) {}
}
class DisposeCallback(@JvmField val onDispose: () -> Unit, @JvmField val kind: Int) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() = onDispose()
}

/*
 * What DispatchLambda2's library kinds call that the libraries keep non-public: Compose's text-field
 * value and layout owners, the runtime's slot table search (CompositionImpl, SlotTable, SlotReader),
 * kotlinx.serialization's EnumSerializer/EnumDescriptor and JsonException, collection's ScatterSet
 * arrays (internal to androidx.collection); only those members.
 */
class el { @JvmField var value: Float? = null; fun o(value: Float?) { this.value = value } }
class hq { @JvmField var d: Function0<fV0>? = null }
interface JeLayout { fun a(size: Long, direction: androidx.compose.ui.unit.LayoutDirection, density: Any?): Any? }
class Je(@JvmField val z: JeLayout) { @JvmField var E: Any? = null }
class SizeSource { fun c(): Long = 0L }
class e30(@JvmField val a: SizeSource, @JvmField val layoutDirection: androidx.compose.ui.unit.LayoutDirection)
class oQ0(@JvmField val b: Long, @JvmField val c: Any?)
class VO0(@JvmField var b: h9?)
class PQ0(@JvmField var b: h9?, @JvmField val c: List<Any?>)
class TextHolder { fun c(): String? = null }
class Ml(@JvmField val a: TextHolder)
class Ol
/** The runtime's SlotReader: group records of 5 ints (b), group count (c), slot count (e). */
class SlotReaderStandIn(@JvmField val b: IntArray, @JvmField val c: Int, @JvmField val e: Int) {
    fun l(group: Int): Boolean = false
    fun n(group: Int): Any? = null
    fun h(group: Int, slot: Int): Any? = null
    fun c() {}
}
/** The runtime's SlotTable: its readers (d) and group count (b). */
class SlotTableStandIn(@JvmField val b: Int) { fun d() = SlotReaderStandIn(IntArray(0), 0, 0) }
class CompositionStandIn(@JvmField val c: SlotTableStandIn) { fun F(): Any? = emptyList<Any?>() }
class pr(@JvmField val a: CompositionStandIn)
class jj0(@JvmField val a: Int, @JvmField val b: Int?)
object GG0 { fun c(group: Int, groups: IntArray): Int = groups[group * 5 + 4] }
object Gq { fun c(reader: SlotReaderStandIn, group: Int, slot: Int?): ArrayList<Any?> = ArrayList() }
class Eq(@JvmField val path: List<*>)
fun co.e0(value: Any?): Long = 0L
class pY(@JvmField val packed: Long)
class mP0(@JvmField val d: (rP0?) -> Any?)
class as0 { @JvmField val names = ArrayList<String>(); fun k(name: String, optional: Boolean) { names.add(name) } }
class AH(@JvmField val a: Array<Enum<*>>, @JvmField var b: as0?)
fun wH(serialName: String, count: Int) = as0()
class CN
object hq0 { @JvmField val a: Any? = null }
fun qa0.B(value: CN, key: Any?): Any? = value
fun D61.h0(json: zZ, descriptor: kotlinx.serialization.descriptors.SerialDescriptor) {}
class TZ(message: String) : kotlinx.serialization.SerializationException(message)
class Pn0
class UA(@JvmField val value: Any?)
class S30(@JvmField val value: Any?)
class sY
class OwnerFields(@JvmField val f: Any?)
class az(@JvmField val d: OwnerFields)
fun z5(current: sY, value: Pn0): Any? = null
class Qn0(@JvmField val owner: az, @JvmField val value: Pn0, @JvmField val pair: Any?)
class Fz0
class Dz0
class K40(@JvmField val a: Fz0, @JvmField val b: Map<*, *>, @JvmField val c: Dz0)
class p70
interface Gc { fun get(): Int }
class mn(@JvmField val b: Any?)
interface Nv0 { fun invoke() }
object mQ { @JvmField val a: Any? = null }
class in0
class Ij0(@JvmField val block: in0, @JvmField val continuation: Any?)
class Mu
class Ji(@JvmField val b: Any?)
fun x31.t0(scope: Any?, context: Mu, block: Ij0, defaults: Int): Any = Ji(null)
class vq { @JvmField var e: wP? = null }
/** androidx.collection's ScatterSet: its metadata (a) and elements (b), internal there. */
class Pe0(@JvmField val a: LongArray, @JvmField val b: Array<Any?>)
typealias hA0 = Pe0
interface rr { fun B(element: Any?) }

/*
 * What ApmUtils calls that its libraries keep non-public or no registry serves: foundation's
 * SelectionHandle over its TextFieldSelectionState (the handle draws nothing here), coroutines'
 * CLOSED segment symbol, Media3's Cue builder fields, lifecycle-runtime's repeatOnLifecycle block,
 * and the APMPlus SDK's crash report pipeline (which keeps nothing and sends nothing); only those members.
 */
class FieldValue(@JvmField val selection: Long)
class FieldState(private val layout: androidx.compose.runtime.State<androidx.compose.ui.text.TextLayoutResult?>) { fun layoutResult() = layout }
interface DragListener
class HandleDragListener(@JvmField val node: OuterHandler, @JvmField val singleLine: Boolean) : DragListener
interface PositionProvider
class HandlePositionProvider(@JvmField val node: OuterHandler, @JvmField val singleLine: Boolean) : PositionProvider
class DragPointerHandler(@JvmField val listener: DragListener, @JvmField val kind: Int) : androidx.compose.ui.input.pointer.PointerInputEventHandler {
    override suspend fun androidx.compose.ui.input.pointer.PointerInputScope.invoke() {}
}
fun ComposeSupport.selectionHandle(positionProvider: PositionProvider, isStartHandle: Boolean, direction: Direction, handlesCrossed: Boolean,
                                   minTouchTargetSize: Long, lineHeight: Float, modifier: androidx.compose.ui.Modifier, composer: Composer, changed: Int) {}
class TextBlockRestart(val singleLine: Boolean, val direction: Direction, val node: OuterHandler, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = ApmUtils.TextBlock(singleLine, direction, node, composer, Lv0.M(changed or 1))
}
object ClosedSentinel { @JvmField val CLOSED = Any() }
class StyledTextBuilder(@JvmField var text: CharSequence?) {
    @JvmField var textSize = 0f
    @JvmField var textSizeType = 0
    @JvmField var textCache: Any? = null
}
class RepeatOnLifecycleTask(@JvmField val lifecycle: AppLifecycle, @JvmField val state: androidx.lifecycle.Lifecycle.State, @JvmField val block: SuspendBlock,
                            @JvmField val continuation: Any?) : SuspendBlock {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}
class CrashReport(@JvmField val json: org.json.JSONObject) {
    fun addField(value: Any?, key: String) { json.put(key, value) }
    companion object {
        fun create(element: StackTraceElement, message: String, version: String?, thread: String, extra: String?) =
            CrashReport(org.json.JSONObject().put("data", message).put("crash_thread_name", thread).put("app_version", version).put("extra", extra))
    }
}
object UploadLimiter { fun isLimited(monitor: com.apm.insight.MonitorCrash?) = false }
object StackTraceHelper { fun lineNumbers(monitor: com.apm.insight.MonitorCrash, throwable: Throwable, stack: Array<StackTraceElement>): Any? = stack.firstOrNull()?.lineNumber }
class CrashHandlers { fun dispatch(type: com.apm.insight.CrashType, report: CrashReport) {} }
fun HandlerRegistry.Companion.getInstance() = CrashHandlers()
object ReportSender { fun send(monitor: com.apm.insight.MonitorCrash?, report: CrashReport) {} }
object ReportPipeline { fun getInstance() = this; fun submit(json: org.json.JSONObject) {} }
