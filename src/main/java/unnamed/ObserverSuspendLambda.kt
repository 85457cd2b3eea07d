/*
 * Hand-written coroutine state machine for a pointer-input block. It waits for the first down,
 * calls observer.onPressStart, then reads Main-pass pointer events until the pointer that went
 * down is no longer pressed, and finally calls observer.onPressEnd. The label field records where
 * to resume: 0 is a fresh start, 1 is after the first-down await suspended, and 2 is inside the
 * release loop. The scope and down fields carry values across each suspension. A call to create
 * produces a fresh instance, and invoke starts that instance at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ObserverSuspendLambda(
    private val observer: GestureObserver,
    completion: Any?,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * The scope and down fields are written before every suspension, so a resume at label 2 can
     * restore both.
     */
    private var scope: Any? = null
    private var down: Any? = null
    private var label = 0

    /**
     * Each invocation gets its own instance, so label and the saved fields never leak between
     * gestures; value becomes the pointer scope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = ObserverSuspendLambda(observer, completion)
        lambda.scope = value
        return lambda
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o, o1 as Continuation<*>) as ObserverSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Rethrows any failure that was delivered on resume before the state is examined.
        var outcome = result.getOrThrow()
        val scope: AwaitPointerEventScope
        val down: PointerInputChange
        // State 2 resumes inside the release-waiting loop; states 0 and 1 still have to report the press.
        val waitingForRelease = label == 2
        when (label) {
            0 -> {
                scope = this.scope as AwaitPointerEventScope
                this.scope = scope
                label = 1
                outcome = PointerGestures.awaitFirstDown(scope, this as Continuation<Any?>, 2)
                if (outcome === suspended) {
                    return suspended
                }
                down = outcome as PointerInputChange
            }
            1 -> {
                scope = this.scope as AwaitPointerEventScope
                down = outcome as PointerInputChange
            }
            2 -> {
                down = this.down as PointerInputChange
                scope = this.scope as AwaitPointerEventScope
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (!waitingForRelease) {
            val position = down.position
            observer.onPressStart()
            this.scope = scope
            this.down = down
            label = 2
            // If the event is returned without suspending, control falls straight into the loop
            // with outcome already holding that event.
            outcome = scope.awaitPointerEvent(PointerEventPass.Main, this as Continuation<Any?>)
            if (outcome === suspended) {
                return suspended
            }
        }
        // Keep waiting while the pointer that went down is still pressed.
        while (true) {
            val changes = (outcome as PointerEvent).changes
            val size = (changes as Collection<*>).size
            var stillPressed = false
            for (i in 0 until size) {
                val change = (changes as List<*>)[i] as PointerInputChange
                // Only the change whose id matches the original down counts. Other pointers that
                // are still pressed do not keep the gesture alive.
                if (change.id == down.id && change.pressed) {
                    stillPressed = true
                    break
                }
            }
            // The press ends either when that pointer reports pressed == false or when its id is
            // absent from the event's changes.
            if (!stillPressed) {
                observer.onPressEnd()
                return UnitValue.instance
            }
            // Re-saved before each await so a later resume at label 2 finds the same scope and
            // pointer.
            this.scope = scope
            this.down = down
            label = 2
            outcome = scope.awaitPointerEvent(PointerEventPass.Main, this as Continuation<Any?>)
            if (outcome === suspended) {
                return suspended
            }
        }
    }
}
