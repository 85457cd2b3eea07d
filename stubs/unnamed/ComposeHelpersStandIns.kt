@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel

/*
 * Stand-ins for what the merged ComposeHelpers' companion (its library copies, none called here) names
 * that the libraries keep non-public: kotlinx.coroutines' JobSupport/JobNode handler registration, the
 * context's plus operation, DispatchedContinuation, BufferedChannel's marker and default capacity;
 * lifecycle's CloseableCoroutineScope; navigation's Navigator name cache; navigationevent's back handler
 * pieces (no registry serves navigationevent); Compose runtime's ComposerImpl context building and
 * Operations' slot stack; Compose ui's pointer event, the image's measure policy; foundation's
 * MinLinesConstrainer cache and LazyList's internals; collection's SparseArrayCompat arrays. Each holds
 * only what ComposeHelpers calls; the libraries drive none of them.
 */

/** The type of ComposeHelpers.pendingMessage, a field no file reads or writes. */
class CachedInstance
/** The type of ComposeHelpers.sharedFlowTracker, which no file reads. */
class FlowTracker
/** kotlinx.coroutines' internal Symbol (its kind), with the referential policy R8 merged beside it. */
class MarkerSymbol(val kind: Int) {
    companion object { @JvmField val referentialPolicy: SnapshotMutationPolicy<Any?> = referentialEqualityPolicy() }
}
/** The default composable of ComposeHelpers.defaultComposable (a compiler lambda whose body no file holds). */
class IndexedLambda(val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = Unit
}
/** The back handler's event callback left empty. */
class NoOpLambda(val kind: Int) : UnaryCallback {
    override fun invoke(event: Any?): Any? = Unit
}

// kotlinx.coroutines
/** JobSupport's internal handler registration. */
interface JobImpl { fun invokeOnCompletionInternal(onCancelling: Boolean, node: CompletionHandlerNode): DisposableHandle }
/** JobNode: a completion handler and whether it runs on cancelling. */
abstract class CompletionHandlerNode {
    abstract fun isOnCancelling(): Boolean
    abstract fun invoke(cause: Throwable?)
}
/** The bound reference node::invoke that the public invokeOnCompletion takes. */
class HandlerInvokeReference(val arity: Int, val receiver: CompletionHandlerNode, val owner: Class<*>, val name: String, val signature: String,
                             val flags: Int, val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = receiver.invoke(cause)
}
/** CoroutineContext.plus' fold operation. */
object SharedLambda { val plusOperation: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { context, element -> context + element } }
/** DispatchedContinuation, which describes itself. */
interface DescribedContinuation
/** BufferedChannel's internal marker, only read. */
val Channel.Factory.marker: Any get() = MarkerSymbol(0)
/** Channel.CHANNEL_DEFAULT_CAPACITY: the system property kotlinx.coroutines.channels.defaultBuffer, else 64. */
object ChannelDefaults { val capacity: Int get() = Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64) }
/** lifecycle's CloseableCoroutineScope: a scope that close() cancels. */
class CloseableScope(override val coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {
    override fun close() = coroutineContext.cancel()
}

// navigation, ui
/** NavigatorProvider's private cache of navigator names by class. */
object NavigatorNameCache { @JvmField val names: MutableMap<Class<*>, String?> = HashMap() }
/** ui's PointerEvent with its internal motion event. */
class PointerEventHolder(val event: MotionEvent)
/** Image's internal measure policy: the size of the constraints' minimum. */
object EmptyPolicies {
    val imagePolicy: MeasurePolicy = MeasurePolicy { _, constraints -> layout(constraints.minWidth, constraints.minHeight) {} }
}

// navigationevent's back handler (BackHandler's pieces)
/** LocalNavigationEventDispatcherOwner: navigationevent is not served here, so none is provided. */
object NavigationEventOwners { fun current(composer: Composer): Any? = null }
interface NavigationOwner { fun navigationDispatcher(): Any? }
class DispatcherPair(val navigationDispatcher: Any?, val backDispatcher: androidx.activity.OnBackPressedDispatcher?)
class BackInfo(val keyHash: Long, val owner: Any?)
class BackCallbackHandler(val info: BackInfo) {
    var onEvent: Any? = null
    var onBack: Function0<*>? = null
    var isBackEnabled = false
    val callback = object : androidx.activity.OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { onBack?.invoke() }
    }
}
/** The handler added to the back dispatcher, removed on dispose. */
fun BackDispatcherRegistration(dispatchers: DispatcherPair, handler: BackCallbackHandler): DisposeCallback {
    dispatchers.backDispatcher?.addCallback(handler.callback)
    return DisposeCallback({ handler.callback.remove() }, 0)
}
/** Kind 2: the latest onBack to the handler; kind 23 (the list's item provider) stays foundation's. */
class PairCallback(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> { (first as BackCallbackHandler).onBack = second as Function0<*>; Unit }
        else -> throw UnsupportedOperationException("LazyList's internal item provider")
    }
}
/** The handler's enabled state set from the effect. */
class EnabledEffect(val kind: Int, val handler: BackCallbackHandler, val enabled: Boolean) : UnaryCallback {
    override fun invoke(scope: Any?): Any? {
        handler.isBackEnabled = enabled
        handler.callback.isEnabled = enabled
        return DisposeCallback({}, 0)
    }
}

// Compose runtime: ComposerImpl's context building, Operations' slot stack.
/** ComposerImpl's CompositionContextImpl: its composition locals. */
class ChildCompositionContext(val composer: Composer, val keyHash: Long, val parameterInfo: Boolean, val sourceInfo: Boolean, val observer: Any?) {
    val compositionLocals: MutableState<Any?> = mutableStateOf(null)
}
/** The remembered wrapper of a remember observer (RememberObserverHolder). */
interface RememberedWrapper { val observer: Any? }
class RememberedWrapperImpl(override val observer: Any?, val after: Int) : RememberedWrapper
/** CompositionContextHolder: the remembered context. */
fun ContextHolder(context: ChildCompositionContext): ContextHolder = CompositionContextHolder(context)
class CompositionContextHolder(val ref: ChildCompositionContext) : ContextHolder { override var listener: Any? = null }
val ContextHolder.context: ChildCompositionContext get() = (this as CompositionContextHolder).ref
object GroupKeyObjects { @JvmField val reference: Any = Any() }
object SlotWriterOps { fun markGroup(writer: Any?): Nothing = throw UnsupportedOperationException("SlotWriter's internal group marks") }
val Composer.writer: Any? get() = throw UnsupportedOperationException("ComposerImpl's private state")
val Composer.parameterInfoEnabled: Boolean get() = throw UnsupportedOperationException("ComposerImpl's private state")
val Composer.sourceInfoEnabled: Boolean get() = throw UnsupportedOperationException("ComposerImpl's private state")
val ControlledComposition.observerHolder: Any? get() = throw UnsupportedOperationException("CompositionImpl's private state")
/** Operations' stack: the object arguments and the operations (frames) pushed. */
class SlotFrame(val slotCount: Int)
class SlotBuffer(var slots: Array<Any?>, var top: Int, var frames: Array<SlotFrame>, var frameCount: Int)

// collection's SparseArrayCompat arrays
class SlotArray(var size: Int, var keys: IntArray, var values: Array<Any?>, var hasGarbage: Boolean)

// foundation's MinLinesConstrainer cache
class LayoutCache(val direction: LayoutDirection, val style: TextStyle, val densityValues: Density, val fontResolver: FontFamily.Resolver) {
    companion object { @JvmField var last: LayoutCache? = null }
}

// the provided container's view callback holder and local
class ViewCallbackHolder(val view: View, var value: Any?, val callback: Function0<*>)
/** The holder's effect: on dispose it lets go of its value. */
fun DisposeCallback(holder: ViewCallbackHolder, kind: Int): UnaryCallback = { DisposeCallback({ holder.value = null }, kind) }
object ProvidedLocals { val local = staticCompositionLocalOf<ViewCallbackHolder?> { null } }
class ContainerContent(val modifier: Modifier, val kind: Int, val state: MutableState<Any?>, val content: ComposableLambda) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = (content as (Composer, Int) -> Unit).invoke(c, 0)
}

// foundation's LazyList internals
interface ModifierDecoration
interface LazyMeasurePolicy
interface SemanticsState
class LazyListStateRead(val state: LazyListState, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = throw UnsupportedOperationException("LazyList's internal state read")
}
class ItemProviderLambda(val content: Any?, val latestNull: Any?, val first: Function0<*>) : () -> Any? {
    override fun invoke(): Any? = throw UnsupportedOperationException("LazyList's internal item provider")
}
class StateValueReference(val kind: Int, val state: Any?, val owner: Class<*>, val name: String, val signature: String, val flags: Int)
class ListMeasurePolicy(vararg val args: Any?) : LazyMeasurePolicy
class SemanticsStateImpl(val state: LazyListState, val reverse: Boolean) : SemanticsState
class ScrollBehaviorHolder(val fling: Any?, val state: LazyListState)
object LocalsHolder { val local = staticCompositionLocalOf<Any?> { null } }
class StateTracker(val state: LazyListState, val local: Any?)
class BeyondBoundsState(val state: LazyListState)
object BeyondBoundsUtil {
    fun beyondBounds(state: BeyondBoundsState, info: Any?, orientation: Any?): Modifier = throw UnsupportedOperationException("LazyList's internal beyond-bounds modifier")
}
class ScrollSemantics(val reverse: Boolean, val state: LazyListState, val scope: CoroutineScope) : UnaryCallback {
    override fun invoke(receiver: Any?): Any? = throw UnsupportedOperationException("LazyList's internal scroll semantics")
}
class StateCallback(val state: LazyListState, val kind: Int) : UnaryCallback {
    override fun invoke(value: Any?): Any? = throw UnsupportedOperationException("LazyList's internal layout callback")
}
val LazyListState.beyondBoundsInfo: Any? get() = throw UnsupportedOperationException("LazyListState's internal state")
val LazyListState.remeasurementModifier: Modifier get() = throw UnsupportedOperationException("LazyListState's internal state")
val LazyListState.awaitLayoutModifier: Modifier get() = throw UnsupportedOperationException("LazyListState's internal state")
val LazyListState.internalInteractionSource: Any? get() = throw UnsupportedOperationException("LazyListState's internal state")
val LazyListState.prefetchState: Any? get() = throw UnsupportedOperationException("LazyListState's internal state")
fun ModifierUtil.scrollableContainer(modifier: Modifier, provider: Any?, semantics: SemanticsState, orientation: Any?, enabled: Boolean): Modifier =
    throw UnsupportedOperationException("LazyList's internal semantics modifier")
object ScrollUtil {
    fun scrollableSemantics(modifier: Modifier, state: LazyListState, orientation: Any?, overscroll: Any?, enabled: Boolean, behavior: ScrollBehaviorHolder,
                            interactions: Any?, tracker: Any?): Modifier = throw UnsupportedOperationException("LazyList's internal scrollable")
}
object LayoutAwareUtil { fun layoutAware(modifier: Modifier, state: LazyListState, callback: UnaryCallback): Modifier = throw UnsupportedOperationException("LazyList's internal layout modifier") }
fun ListUtil.decorate(modifier: Modifier, decoration: ModifierDecoration, extra: Any?): Modifier = throw UnsupportedOperationException("LazyList's internal decoration")
fun LambdaUtil.lazyLayout(provider: Any?, modifier: Modifier, prefetchState: Any?, measurePolicy: LazyMeasurePolicy, composer: Composer, changed: Int): Unit =
    throw UnsupportedOperationException("LazyList's internal LazyLayout call")
