package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Animates from 0 to value inside a scroll scope; previousValue is a shared reference passed to
 * each copy and to the frame callback, so updates are not lost across create calls.
 */
class AnimateValueLambda(
    private val value: Float,
    private val animationSpec: AnimationSpec<Float>,
    previousValue: Ref.FloatRef,
    continuation: Continuation<Unit>?
) : Function2<ScrollScope, Continuation<Unit>?, Any?> {
    private var capturedScope: Any? = null
    private var label = 0
    private val previousValue = previousValue

    fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
        val lambda = AnimateValueLambda(this.value, animationSpec, previousValue, completion as Continuation<Unit>?)
        // The scroll scope arrives through create and is read back when the body starts.
        lambda.capturedScope = value
        return lambda as Continuation<*>
    }

    override fun invoke(p1: ScrollScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2) as AnimateValueLambda).invokeSuspend(UnitObject.INSTANCE)
    }

    fun invokeSuspend(result: Any?): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val ia = capturedScope as ScrollScope
                val le = DispatchLambda(21, previousValue, ia)
                // Set before animate so a resume after suspension enters label 1, which only
                // rethrows a failure.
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
