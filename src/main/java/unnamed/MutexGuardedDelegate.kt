/*
 * Wraps a MonotonicFrameClock so that each withFrameNanos call first reads a flag on its Mutex
 * guard under the guard's lock. When the flag is not set, the caller is added to the guard's
 * waiters as a cancellable continuation before it asks the delegate for a frame. The
 * coroutine-context methods only forward to the interface defaults.
 */
package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.suspendCancellableCoroutine

class MutexGuardedDelegate(val delegate: MonotonicFrameClock) : MonotonicFrameClock {
    val mutex = Mutex(6)

    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        return super.get(key)
    }

    override fun <R> fold(initial: R, operation: Function2<R, ContextElement, R>): R {
        return super.fold(initial, operation)
    }

    override fun plus(context: Bounds): Bounds {
        return super.plus(context)
    }

    override fun minusKey(key: ContextKey<*>): Bounds {
        return super.minusKey(key)
    }

    override suspend fun <T> withFrameNanos(block: Function1<Long, T>): T {
        val guard = mutex
        // The flag is read under guard.lock, the same lock that protects the waiters list used
        // below.
        val locked = synchronized (guard.lock) { guard.locked }
        // Wait until the guard lets callers through before delegating.
        if (!locked) {
            suspendCancellableCoroutine<Unit> { continuation ->
                synchronized (guard.lock) {
                    guard.waiters.add(continuation)
                }
                continuation.invokeOnCancellation(CancellationCallback(2, guard, continuation))
            }
        }
        return this.delegate.withFrameNanos(block)
    }
}
