/*
 * An adapted function reference whose kind field selects the call. Kind 0 casts the argument to
 * Handler and adds it to the receiver HandlerList. Any other kind runs the receiver JobQueue's
 * next job with the argument as continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.AdaptedFunctionReference

internal class DispatchingFunctionReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val kind: Int) :
    AdaptedFunctionReference(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val handler = p1 as Handler
            (receiver as HandlerList).add(handler)
            Unit
        }
        else -> {
            val continuation = p1 as Continuation<*>
            val result = (receiver as JobQueue).runNext(continuation)
            // Passes COROUTINE_SUSPENDED through and turns any other result into Unit.
            if (result != COROUTINE_SUSPENDED) Unit else result
        }
    }
}
