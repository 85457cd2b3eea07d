package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.cancellation.CancellationException

// Names the library copies of group L1 (AndroidX and Compose copies, A-M) give public library
// classes and members, one a line; below them the small interfaces those copies name that no
// library holds under a public name, written from the copies' calls.

typealias DialogOptions = androidx.compose.ui.window.DialogProperties
typealias UiLayoutDirection = androidx.compose.ui.unit.LayoutDirection
typealias SharedFlowHolder = androidx.compose.foundation.interaction.InteractionSource
val SharedFlowHolder.on get() = interactions
typealias ModifierNodeBase = androidx.compose.ui.Modifier.Node
typealias UiModifierElement = androidx.compose.ui.Modifier.Element
typealias TwoArgFunction = Function2<Any?, Any?, Any?>
fun SharedUtils.Companion.materialize(composer: androidx.compose.runtime.Composer, modifier: UiModifier) = Y00.H(composer, modifier)
typealias Context2 = kotlinx.coroutines.flow.Flow<Any?>
typealias UnitObject = UnitResult
typealias ScrollHost = androidx.compose.foundation.gestures.ScrollableState
typealias ScrollPriority = androidx.compose.foundation.MutatePriority
typealias AnimationSpecType = androidx.compose.animation.core.AnimationSpec<Float>
typealias LayoutMeasure = androidx.compose.runtime.CompositionLocalAccessorScope
typealias cF0 = androidx.compose.ui.graphics.ShaderBrush
typealias Oh = androidx.compose.ui.graphics.Brush
val androidx.compose.ui.graphics.Color.Companion.g: Long get() = Unspecified.value.toLong()
typealias pg0 = androidx.navigation.NavDestination
val pg0.f: Int get() = id
typealias v8 = androidx.compose.animation.AnimatedContentTransitionScope<*>
typealias SnapshotItem = v8
object gH { fun b(animationSpec: androidx.compose.animation.core.FiniteAnimationSpec<Float>, defaults: Int) = androidx.compose.animation.fadeOut(animationSpec) }
object pO0 { fun Q(durationMillis: Int, easing: androidx.compose.animation.core.Easing?, defaults: Int) =
    androidx.compose.animation.core.tween<Float>(durationMillis, easing = easing ?: androidx.compose.animation.core.FastOutSlowInEasing) }
typealias PointerAwaitScope = androidx.compose.ui.input.pointer.AwaitPointerEventScope
typealias PointerPass = androidx.compose.ui.input.pointer.PointerEventPass
suspend fun PointerAwaitScope.awaitPress(pass: PointerPass) = awaitFirstDown(pass = pass)
suspend fun PointerAwaitScope.awaitReleaseConsumed(down: androidx.compose.ui.input.pointer.PointerInputChange, pass: PointerPass) =
    waitForUpOrCancellation(pass) == null
typealias Jb<N> = androidx.compose.runtime.Applier<N>
fun <N> Jb<N>.a(index: Int, instance: N) = insertBottomUp(index, instance)
fun <N> Jb<N>.d(index: Int, instance: N) = insertTopDown(index, instance)
typealias WriterJob = androidx.compose.animation.core.TwoWayConverter<*, *>
typealias BaseCache = androidx.compose.animation.core.VectorizedAnimationSpec<androidx.compose.animation.core.AnimationVector>
typealias Cache = androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec<androidx.compose.animation.core.AnimationVector>
typealias BoundedCache = androidx.compose.animation.core.VectorizedTweenSpec<androidx.compose.animation.core.AnimationVector>
typealias EvictionPolicy = androidx.compose.animation.core.Easing
typealias NodeFactoryBase<N> = androidx.compose.ui.node.ModifierNodeElement<N>
typealias MergeRequest = androidx.compose.ui.Modifier.Node
typealias BoundsRect = androidx.compose.ui.geometry.Rect
fun androidx.compose.ui.layout.LayoutCoordinates.isAttached() = isAttached
fun androidx.compose.ui.layout.LayoutCoordinates.size() = size
object Rects { fun fromOffsetAndSize(offset: Long, size: androidx.compose.ui.geometry.Size) =
    androidx.compose.ui.geometry.Rect(androidx.compose.ui.geometry.Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt())), size) }
object IntSizes { fun toSize(size: androidx.compose.ui.unit.IntSize) = size.toSize() }
typealias EmptyContext = kotlin.coroutines.EmptyCoroutineContext
val EmptyContext.instance: Bounds get() = this
suspend fun ComposeUtils.runSuspendBlocking(context: Bounds, block: suspend (CoroutineScope) -> Unit) = kotlinx.coroutines.withContext(context, block)
typealias ProducerScope<T> = androidx.compose.runtime.ProduceStateScope<T>
typealias ValueFlow = kotlinx.coroutines.flow.Flow<Any?>
typealias AnimatableState = androidx.compose.animation.core.Animatable<Any?, androidx.compose.animation.core.AnimationVector>
typealias ObjectList = androidx.collection.MutableObjectList<Any?>
typealias FlowHolder = androidx.compose.foundation.interaction.InteractionSource
val FlowHolder.flow get() = interactions
suspend fun EventChannel.collect(flow: kotlinx.coroutines.flow.Flow<androidx.compose.foundation.interaction.Interaction>,
    collector: kotlinx.coroutines.flow.FlowCollector<androidx.compose.foundation.interaction.Interaction>) = flow.collect(collector)
typealias SuspendTarget = suspend (Any?) -> Unit
suspend fun SharedUtils.Companion.runTarget(target: SuspendTarget, value: Any?) = target(value)
fun CoroutineUtils.cancel(job: Job?, cause: CancellationException?) = job?.cancel(cause)
suspend fun CoroutineUtils.runScoped(block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
fun ComposeUtils.failCast(value: Any?): Nothing = throw ClassCastException(value?.javaClass?.name)

interface CallbackHolder { var callback: UnaryFunction }
typealias CallbackHost = CallbackHolder
interface JobOwner { val job: Job? }
interface EventObserver { fun onEvent(registrar: EventRegistrar) }
class Wb0
class te0 @JvmOverloads constructor(val kind: Int = 0)
interface ContextMenuSource
interface AnimatorScope
interface Source
interface Target
interface ConsumeOwner { val source: ConsumeSource }
interface ConsumeSource { fun consume(amount: Long, continuation: Any): Any? }

object SuspendAnimations {
    // animation-core's animate(initialValue, targetValue, animationSpec = spec, block) from compiled code, the
    // continuation given: a suspend lambda is a Function1 of its continuation on the JVM.
    @Suppress("UNCHECKED_CAST")
    fun animate(initialValue: Float, targetValue: Float, animationSpec: androidx.compose.animation.core.AnimationSpec<Float>,
        block: wP, continuation: kotlin.coroutines.Continuation<Any?>, defaults: Int): Any? {
        val run: suspend () -> Unit = { androidx.compose.animation.core.animate(initialValue, targetValue, 0f, animationSpec) { value, velocity -> block(value, velocity) } }
        return (run as (kotlin.coroutines.Continuation<Any?>) -> Any?)(continuation)
    }
}
interface ScopeHolder { fun current(): Any? }
interface RequestModel
typealias RequestSpec = RequestModel
interface RequestRepository
class ResponseHandler(val outer: RequestRepository)
class RequestCall(val request: RequestModel, val handler: ResponseHandler)
class ReferenceTarget
// TweenSpec's vectorize under the copy's names (CacheSpec).
interface CacheFactory { fun create(writerJob: WriterJob): Cache; fun createDefault(): BaseCache }
// SequenceScope (yield as `c`), which restricts suspension to itself, as BitScanContinuation calls it.
interface HD0 { suspend fun c(value: Any?) }
interface HandlerList { fun add(handler: Handler) }
interface JobQueue { fun runNext(continuation: kotlin.coroutines.Continuation<*>): Any? }
fun androidx.lifecycle.ViewModelStore.release() = clear()
// The owners of the suspend collect functions whose continuations CollectContinuation2 and ChainedContinuation are.
interface CollectingSource { fun collect(value: Long, collector: Any?, continuation: Any?): Any? }
interface ChainedCollector { fun collect(collector: Any?, continuation: Any?): Any? }
fun <E> commonEmptyIterator(block: suspend SequenceScope<E>.() -> Unit): Iterator<E> = iterator(block)
interface BufferedAppendable<E, T> { val storage: MutableList<E> }
// BufferedIterator's suspend block: yields each stored element, recording its index for remove(); after a remove the
// next element has moved into the same index.
fun <E> BufferedIteratorSequence(owner: BufferedAppendable<E, *>, iterator: BufferedIterator<E>, completion: Any?): suspend SequenceScope<E>.() -> Unit = {
    var next = 0
    while (next < owner.storage.size) {
        iterator.index = next
        yield(owner.storage[next])
        if (iterator.index != -1) next++
    }
}
typealias DraftOperand = androidx.compose.foundation.layout.WindowInsets
typealias MeasureContext = androidx.compose.ui.unit.Density
typealias SideDirection = androidx.compose.ui.unit.LayoutDirection
// kotlin's Pair under its R8 name, its second as `d` (MaxValueFilter).
typealias ro0<A, B> = Pair<A, B>
fun ro0<*, *>.d() = second
