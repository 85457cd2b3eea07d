/*
 * Waits inside a pointer-input scope for a drag to start on pointerId, then sorts the outcome into
 * DragEvent.Drag, Up or Cancel. invoke works on a fresh copy from create. invokeSuspend calls
 * DragDetection.awaitDragStart in state 0 and, when resumed in state 1, takes that call's result
 * from the resumed value. overSlop is a shared LongRef handed to the ValueDispatchLambda callback,
 * and its value after the wait helps decide the outcome.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope as PointerInputScope
import androidx.compose.ui.input.pointer.PointerInputChange as PointerEvent
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class DragGestureLambda(
    private val pointerId: Long,
    private val overSlop: Ref.LongRef,
    continuation: Continuation<Unit>?
) : sM0(2, continuation as St?), Function2<PointerInputScope, Continuation<Unit>?, Any?> {
    private var capturedScope: Any? = null
    private var label = 0

    override fun create(value: Any?, completion: St): St {
        val dG = DragGestureLambda(pointerId, overSlop, completion as Continuation<Unit>?)
        dG.capturedScope = value
        return dG
    }

    override fun invoke(p1: PointerInputScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2 as St) as DragGestureLambda).invokeSuspend(UnitObject.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        var res = result
        val m: PointerInputScope
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(res)
                m = capturedScope as PointerInputScope
                val l = pointerId
                val ref = overSlop
                val o1 = ValueDispatchLambda(ref, 14)
                // The scope is stored again so that state 1 can read it after a resume.
                capturedScope = m
                // Set before the call so that a suspension resumes into state 1.
                label = 1
                val o = DragDetection.awaitDragStart(m, l, o1, this)
                if (o === xu) {
                    return xu
                }
                res = o
            }

            1 -> {
                m = capturedScope as PointerInputScope
                ResultKt.throwOnFailure(res)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Drag needs both a non-null change from the wait and an overSlop whose masked bits differ
        // from the given constant. Otherwise the first change of the current event decides: a
        // change that went up is consumed and gives Up, and anything else gives Cancel.
        return if ((res as PointerEvent?) != null && (overSlop.element and 0x7fffffff7fffffffL) != 9205357640488583168L) {
            DragEvent.Drag
        } else {
            val change = CollectionHelpers.first(m.currentEvent.changes as List<*>) as PointerEvent
            if (PointerChanges.changedToUp(change)) {
                change.consume()
                DragEvent.Up
            } else {
                DragEvent.Cancel
            }
        }
    }
}
