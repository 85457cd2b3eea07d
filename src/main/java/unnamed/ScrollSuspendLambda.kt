/*
 * A suspend-style lambda that performs one scroll. invoke builds a fresh copy bound to the given
 * receiver and runs its body at once. The body asks the receiver's scroller to apply scrollAmount
 * starting from its current scrollOffset.
 */
package unnamed

import kotlin.coroutines.Continuation

/** Performs a single scroll by [scrollAmount]. */
class ScrollSuspendLambda(private val scrollAmount: Long, completion: Continuation<Any?>?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as ScrollSuspendLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    private var label: Int = 0
    private var scope: Any? = null

    /**
     * Copies scrollAmount into the new instance and stores the receiver as scope, which
     * invokeSuspend later casts.
     */
    fun create(value: Any?, completion: Continuation<*>): Any? {
        val lambda = ScrollSuspendLambda(scrollAmount, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val receiver = scope as jB0
                val amount = scrollAmount
                // label is never advanced, so each call through invoke reaches this branch exactly
                // once.
                receiver.scroller.applyScroll(
                    receiver.scroller.scrollOffset,
                    amount,
                    1,
                )
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
