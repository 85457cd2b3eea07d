/*
 * Runs a float animation from 0 to value inside a ScrollScope as a resumable suspend block. invoke
 * binds a fresh copy to the scope through create and starts it. invokeSuspend uses label as a
 * two-state machine: state 0 starts SuspendAnimations.animate, and state 1 only rethrows a failed
 * result on resume. The callback given to animate is a DispatchLambda built over previousValue and
 * the scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

internal class AnimateValueLambda(
    private val value: Float,
    private val animationSpec: AnimationSpec<Float>,
    previousValue: Ref.FloatRef,
    continuation: Continuation<Unit>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<ScrollScope, Continuation<Unit>?, Any?> {
    /**
     * Holds the ScrollScope passed to create; state 0 reads it back and casts it.
     */
    private var capturedScope: Any? = null
    /**
     * 0 before the first run and 1 once animate has started; any other value makes a resume throw.
     */
    private var label = 0
    private val previousValue = previousValue

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps the same previousValue Ref object, so whatever it holds carries across
        // copies.
        val lambda = AnimateValueLambda(this.value, animationSpec, previousValue, completion as Continuation<Unit>?)
        lambda.capturedScope = value
        return lambda
    }

    override fun invoke(p1: ScrollScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2!!) as AnimateValueLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val ia = capturedScope as ScrollScope
                val le = DispatchLambda(21, previousValue, ia)
                // label is set before the call so that, if animate suspends, the resume enters
                // state 1 instead of starting the animation again.
                label = 1
                val o = SuspendAnimations.animate(0.0f, value, animationSpec, le, this as Continuation<Any?>, 4)
                if (o === xu) {
                    return xu
                }
            }

            1 -> {
                ResultKt.throwOnFailure(result)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return UnitObject.INSTANCE
    }
}
