package unnamed

import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.node.requireLayoutCoordinates

// Names the group L1 library copies brought in on branch libl1b give public library classes and members,
// one a line.

typealias ContextKey<E> = kotlin.coroutines.CoroutineContext.Key<E>
// R8's outlined hash step of a compiled hashCode (HashMixer.mix) under the names ModifierElement and ModifierElement2 call it by.
fun JsonBuilder.mix(hash: Int, multiplier: Int, value: Boolean) = HashMixer.mix(hash, multiplier, value)
object HashUtils { fun combine(hash: Int, multiplier: Int, value: Boolean) = HashMixer.mix(hash, multiplier, value) }
// The types of ModifierElement's fields and ModifierElement2's state and drag flow, as far as the elements hold them.
interface Options
interface Mode
interface ModeState
interface FlowSpec
typealias o50 = androidx.lifecycle.LifecycleEventObserver
typealias e50 = androidx.lifecycle.Lifecycle.Event
fun e50.a() = targetState
fun <T> jo.b1(collection: Collection<T>): MutableList<T> = collection.toMutableList()
// DrawScope's withTransform as DrawOffsetAction calls it piece by piece: the draw context, its size, canvas and
// transform (`b`), the transform's scale about a pivot, and the restore of canvas and size in its finally.
typealias LD = androidx.compose.ui.graphics.drawscope.DrawScope
typealias CanvasTransform = androidx.compose.ui.graphics.drawscope.DrawTransform
fun LD.C() = drawContext
fun androidx.compose.ui.graphics.drawscope.DrawContext.packedSize() = size
fun androidx.compose.ui.graphics.drawscope.DrawContext.target() = canvas
val androidx.compose.ui.graphics.drawscope.DrawContext.b get() = transform
fun CanvasTransform.transformBy(scaleX: Float, scaleY: Float, pivot: Long) = scale(scaleX, scaleY, androidx.compose.ui.geometry.Offset(pivot))
object DrawStates {
    fun restore(context: androidx.compose.ui.graphics.drawscope.DrawContext, size: androidx.compose.ui.geometry.Size) {
        context.canvas.restore()
        context.size = size
    }
}
typealias ExceptionHandler = kotlinx.coroutines.CoroutineExceptionHandler
// ChainedExceptionHandler's composition (DispatchLambda2 kind 10's `pr`) and the scope whose parent context it hands the exception on to.
typealias ScopeOwner = pr
interface ParentScope { val context: Bounds }
// foundation's awaitTouchSlopOrCancellation from compiled code (DragGestureLambda), the continuation given: a suspend
// lambda is a Function1 of its continuation on the JVM; the first change of a list, and PointerInputChange.changedToUp.
object DragDetection {
    @Suppress("UNCHECKED_CAST")
    fun awaitDragStart(scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope, pointerId: Long,
        onTouchSlopReached: (androidx.compose.ui.input.pointer.PointerInputChange, Long) -> Unit, continuation: St): Any? {
        val run: suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Any? = {
            awaitTouchSlopOrCancellation(androidx.compose.ui.input.pointer.PointerId(pointerId)) { change, overSlop -> onTouchSlopReached(change, overSlop.packedValue) }
        }
        return (run as (androidx.compose.ui.input.pointer.AwaitPointerEventScope, St) -> Any?)(scope, continuation)
    }
}
object CollectionHelpers { fun first(list: List<*>): Any? = list.first() }
object PointerChanges { fun changedToUp(change: androidx.compose.ui.input.pointer.PointerInputChange) = change.changedToUp() }
// animation-core's visibilityThresholdMap as DefaultValueMap builds it: its keys are the VectorConverters, each paired
// (WriterJob, the R8-inlined `to`) with its threshold, the map made by mapOf.
object CircleEndKeys {
    val red = Int.VectorConverter
    val green = androidx.compose.ui.unit.IntSize.VectorConverter
    val blue = androidx.compose.ui.unit.IntOffset.VectorConverter
    val alpha = Float.VectorConverter
    val pointSize = androidx.compose.ui.geometry.Rect.VectorConverter
    val indexMax = androidx.compose.ui.geometry.Size.VectorConverter
    val indexMin = androidx.compose.ui.geometry.Offset.VectorConverter
    val sides = androidx.compose.ui.unit.Dp.VectorConverter
    val rasterSide = androidx.compose.ui.unit.DpOffset.VectorConverter
}
fun WriterJob(key: WriterJob, value: Float) = key to value
fun Bootstrap.mapOfPairs(pairs: Array<Pair<WriterJob, Float>>) = mapOf(*pairs)
// Branch l1rest: AnimatedTransitionCoroutine (SeekableTransitionState.animateTo's coroutineScope and the transition's end),
// EnterSpecLambda (a layout modifier's measure block), ElementPredicate, DefinitionRegistrar.
typealias AnimationConfig = androidx.compose.animation.core.FiniteAnimationSpec<Float>
suspend fun CoroutineUtils.withScope(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = kotlinx.coroutines.coroutineScope(block)
fun Observer.onAnimationEnd() = endTransition()
typealias LayoutScope = androidx.compose.ui.layout.MeasureScope
typealias Measurable = androidx.compose.ui.layout.Measurable
typealias Constraints = androidx.compose.ui.unit.Constraints
interface EnterSpec
// ElementPredicate's element and its owner's test of it at an index (no file holds the test, so the element answers it).
fun interface ListElement { fun accepts(index: Int): Boolean }
fun interface ConditionCheck { fun test(): Boolean }
fun ListOwner.accepts(element: ListElement, index: Int) = element.accepts(index)
// DefinitionRegistrar's definition, its mapper and the install of the mapped context: no file holds their bodies.
interface DefinitionData
class DefinitionMapper { fun map(definition: DefinitionData): Any? = definition }
fun StringBuilders.install(context: Any?) = Unit
// AdaptedBinding: Compose runtime's ComposableLambda invoked with its composer, a Long handed over boxed, and a node's scope.
typealias ComposableLambda = androidx.compose.runtime.internal.ComposableLambda
fun ComposableLambda.compose(composer: androidx.compose.runtime.Composer, changed: Int) = invoke(composer, changed)
class LongBox(val value: Long)
fun androidx.compose.ui.Modifier.Node.coroutineScope() = coroutineScope
// ClassifierRetryCoroutine: kotlin's Continuation and coroutine marker, Result's check, kotlinx's Mutex (MutexImpl's unlock is
// Mutex.unlock) and its lock and withTimeoutOrNull from compiled code, the continuation given.
typealias ContinuationRef<T> = kotlin.coroutines.Continuation<T>
typealias ScopeRef = kotlinx.coroutines.CoroutineScope
typealias CoroutineMarker = CoroutineSingletons
object ResultSupport { fun checkResult(result: Any?) = ResultKt.throwOnFailure(result) }
typealias AsyncLock = kotlinx.coroutines.sync.Mutex
typealias AsyncLockImpl = kotlinx.coroutines.sync.Mutex
@Suppress("UNCHECKED_CAST")
fun AsyncLock.lock(owner: Any?, continuation: St): Any? = (AsyncLock::lock as (AsyncLock, Any?, St) -> Any?)(this, owner, continuation)
object Timeouts {
    @Suppress("UNCHECKED_CAST")
    fun runWithin(timeMillis: Long, block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?, continuation: St): Any? {
        val run: suspend () -> Any? = { kotlinx.coroutines.withTimeoutOrNull(timeMillis, block) }
        return (run as (St) -> Any?)(continuation)
    }
}
// LifecycleCleanupObserver: lifecycle's LifecycleEventObserver.
typealias StateListener = androidx.lifecycle.LifecycleEventObserver
// DragGestureTracker: foundation's Orientation, a pointer change, Offset's packed equality, minus and plus, the node's
// layout coordinates (requireLayoutCoordinates) and their localToRoot, and the average of the buffered samples.
typealias bn0 = androidx.compose.foundation.gestures.Orientation
typealias QW = androidx.compose.ui.input.pointer.PointerInputChange
typealias PW = androidx.compose.ui.input.pointer.PointerEvent
fun qj0.Companion.b(first: Long, second: Long) = first == second
fun qj0.Companion.d(first: Long, second: Long) = (androidx.compose.ui.geometry.Offset(first) - androidx.compose.ui.geometry.Offset(second)).packedValue
fun qj0.Companion.e(first: Long, second: Long) = (androidx.compose.ui.geometry.Offset(first) + androidx.compose.ui.geometry.Offset(second)).packedValue
object qA { fun f(node: androidx.compose.ui.node.DelegatableNode) = node.requireLayoutCoordinates() }
fun androidx.compose.ui.layout.LayoutCoordinates.d(offset: Long) = localToRoot(androidx.compose.ui.geometry.Offset(offset)).packedValue
fun jo.y0(values: Iterable<Float>) = values.average()
