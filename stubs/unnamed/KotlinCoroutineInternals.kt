package unnamed

/*
 * Stand-ins for kotlin's internal coroutine members that compiled suspend lambdas call: the
 * CoroutineSingletons marker (its COROUTINE_SUSPENDED, public as kotlin.coroutines.intrinsics'
 * COROUTINE_SUSPENDED) and ResultKt.throwOnFailure (internal to Result). Only what the library
 * copies of group L1 call.
 */
object CoroutineSingletons {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object ResultKt {
    @JvmStatic fun throwOnFailure(result: Any?) {
        (result as? Result<*>)?.getOrThrow()
    }
}
