/*
 * Calls consume(toBeConsumed) on owner.source from inside a coroutine scope, as a two-state
 * resumable block. State 0 makes the call, and state 1 only rethrows a failed result when resumed.
 * invoke works on a fresh copy from create, so the instance it is called on keeps label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class ConsumeLambda(
    private val owner: ConsumeOwner,
    private val toBeConsumed: Long,
    continuation: Continuation<Unit>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    private var label = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ConsumeLambda(owner, toBeConsumed, completion as Continuation<Unit>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2!!) as ConsumeLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val a = owner.source
                // Set before consume so that a suspended call resumes into state 1 rather than
                // consuming a second time.
                label = 1
                val o = a.consume(toBeConsumed, this)
                // COROUTINE_SUSPENDED is passed straight up; completion arrives later through a
                // resume.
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
