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
