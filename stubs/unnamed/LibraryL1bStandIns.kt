package unnamed

import kotlinx.coroutines.CancellableContinuation

/*
 * Stand-ins for library classes that are not public, named by the group L1 library copies brought in on
 * branch libl1b. Each holds only what the named files call.
 */

/*
 * Stand-in for Compose runtime's internal Latch (Mutex) and the lambda its await hands to invokeOnCancellation
 * (CancellationCallback: drops the waiting continuation under the lock). Only what MutexGuardedDelegate calls.
 */
class Mutex(val kind: Int) {
    val lock = Any()
    var locked = true
    val waiters = mutableListOf<CancellableContinuation<Unit>>()
}

class CancellationCallback(val kind: Int, val guard: Mutex, val continuation: CancellableContinuation<Unit>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        synchronized(guard.lock) { guard.waiters.remove(continuation) }
    }
}

/* The internal node of ModifierElement's element (ListOwner): the three fields the element sets. */
class ListOwner : androidx.compose.ui.Modifier.Node() {
    lateinit var target: Target
    lateinit var options: Options
    lateinit var mode: Mode
}

/*
 * Stand-in for foundation's internal DraggableNode (DraggableStateNode) as ModifierElement2 updates it, and its
 * update's reset of the pointer input handler (NodeUpdates.requestUpdate).
 */
class DraggableStateNode(var modeState: ModeState, var flowSpec: FlowSpec, var axis: LayoutAxis, var isEnabled: Boolean) :
    androidx.compose.ui.Modifier.Node() {
    val pointerInputNode = androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode { }
    fun onEnabledChanged() {}
}
fun NodeUpdates.requestUpdate(node: DraggableStateNode) = node.pointerInputNode.resetPointerInputHandler()

/* The lifecycle-tracked owner of LifecycleObserverAdapter kind 1: its started flag (`h`). */
interface Tz0 {
    var h: Boolean
}

/* The draw modifier node DrawOffsetAction draws for (DrawOffsetHolder): its scale factors and its content. */
interface DrawOffsetHolder {
    val offsetX: Float
    val offsetY: Float
    val content: DrawOffsetContent
}
fun interface DrawOffsetContent { fun draw(scope: LD) }

/*
 * Stand-in for Compose runtime's internal Throwable.tryAttachComposeStackTrace (ErrorHooks.report) and the
 * DiagnosticComposeException it attaches: adds the composition trace as a suppressed exception once.
 * Only what ChainedExceptionHandler calls.
 */
class ComposeTraceException(val trace: Any?) : RuntimeException()
object ErrorHooks {
    fun report(e: Throwable, trace: () -> Any?) {
        if (e.suppressed.none { it is ComposeTraceException }) e.addSuppressed(ComposeTraceException(trace()))
    }
}

/* foundation-layout's internal column measure policy as FlowLayoutMeasure reads it: its horizontal alignment. */
interface ScrollStateHolder {
    val alignment: androidx.compose.ui.Alignment.Horizontal
}

/*
 * The private result of foundation's drag-start detection (DragEvent) and its touch-slop lambda
 * (ValueDispatchLambda kind 14: consumes the change and keeps the over-slop offset). Only what DragGestureLambda calls.
 */
enum class DragEvent { Drag, Up, Cancel }
class ValueDispatchLambda(val ref: kotlin.jvm.internal.Ref.LongRef, val kind: Int) : (androidx.compose.ui.input.pointer.PointerInputChange, Long) -> Unit {
    override fun invoke(change: androidx.compose.ui.input.pointer.PointerInputChange, overSlop: Long) {
        change.consume()
        ref.element = overSlop
    }
}

/*
 * Branch l1rest. foundation's internal node whose scope AdaptedBinding's bound reference launches a task in
 * (ScopedNode: its host node) and that task (LongValueTask, whose body is in no file: it does nothing).
 */
interface ScopedNode { val host: androidx.compose.ui.Modifier.Node }
class LongValueTask(val node: ScopedNode, val value: Long, val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {}
}

/*
 * foundation's AbstractClickableNode as ConditionalFetchCoroutine reads it (PlaybackControllerNode: its non-public
 * enabled flag and interaction source) and its press coroutine (RefreshTask, whose body is in no file: it does nothing).
 */
abstract class PlaybackControllerNode {
    var enabled = true
    var handler: androidx.compose.foundation.interaction.MutableInteractionSource? = null
}
class RefreshTask(val scope: PressScope, val offset: Long, val handler: androidx.compose.foundation.interaction.MutableInteractionSource,
                  val node: PlaybackControllerNode, val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {}
}

/*
 * foundation's internal text classifier holder as ClassifierRetryCoroutine reads it (ClassifierProvider: its lock and
 * live classifier), the task that creates a classifier (ClassifierCreateTask, whose body is in no file: it gives none)
 * and the task that runs the block with the classifier (ClassifierTask).
 */
interface ClassifierProvider {
    val mutex: AsyncLock
    val classifier: android.view.textclassifier.TextClassifier?
}
class ClassifierCreateTask(val host: ClassifierProvider, val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = null
}
class ClassifierTask(val classifier: android.view.textclassifier.TextClassifier?, val block: TwoArgFunction, val completion: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { block(classifier, it) }
}

/*
 * navigationevent's NavigationEventDispatcher (BackEventDispatcher; no registry serves navigationevent) and
 * NavigationEventHandler.remove as LifecycleCleanupObserver calls it on the handler: the `lh0` stand-in is added
 * to no dispatcher here (activity 1.11 drives none), so there is nothing to remove it from.
 */
interface BackEventDispatcher
fun BackHandlerCallback.unregister() = Unit

/*
 * foundation's internal DragGestureNode as DragGestureTracker reads it (mD: its orientation `q`, its canDrag `z`
 * and the send of a drag event `X0`), its private drag detection states (DragDetectionState, here pO0, and its subclasses SW, VW, UW, TW; RW the
 * AwaitDown state's touch-slop step), its TouchSlopDetector (lS0), velocity tracker (O31) and sample ring (YW),
 * the drag delta and drag stopped events (UC, VC), the pointer type handed to canDrag (xs0), and its private
 * helpers that feed the velocity tracker and read the end velocity (tO0.l, tO0.S: their bodies are in no file,
 * so they add nothing and give no velocity). Only what DragGestureTracker calls.
 */
abstract class mD : androidx.compose.ui.Modifier.Node() {
    var q: bn0? = null
    abstract val z: (Any?) -> Any?
    abstract fun X0(event: Any?)
}
open class DragDetectionState
class SW : DragDetectionState() { var p: RW = RW.NotInitialized; var q = false }
class VW : DragDetectionState()
class UW : DragDetectionState() { var p: QW? = null; var q = Long.MAX_VALUE; var r = false }
class TW : DragDetectionState() { var p: QW? = null; var q = Long.MAX_VALUE }
enum class RW { NotInitialized }
class lS0(var a: bn0?, defaults: Int) { var b = 0L }
class O31(val defaults: Int)
class YW { var a = 0; var b: MutableList<qj0> = ArrayList() }
class UC(val delta: Long, val isIndirect: Boolean)
class VC(val velocity: Long)
class xs0(val value: Int)
fun tO0.l(tracker: O31, change: QW, orientation: bn0?, event: PW, buffer: YW, offset: Long) = Unit
fun tO0.S(change: QW, orientation: bn0?, event: PW) = 0L

/*
 * animation's compiled lambdas AnimatedTransitionCoroutine and EnterSpecLambda hand on: the launch block inside
 * SeekableTransitionState.animateTo (TransitionBlock: its body is in no file, so it starts nothing) and the enter
 * transition's placement block (PlaceBlock: its body is in no file, so it places the content at the origin).
 */
class TransitionBlock(val continuation: Any?, val animationSpec: AnimationConfig, val controller: TransitionController, val transition: Observer,
                      val targetState: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {}
}
class PlaceBlock(val placeable: androidx.compose.ui.layout.Placeable, val spec: EnterSpec) : (androidx.compose.ui.layout.Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.layout.Placeable.PlacementScope) = with(scope) { placeable.place(0, 0) }
}
