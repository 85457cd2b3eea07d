package unnamed

import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.animation.core.VectorConverter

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
