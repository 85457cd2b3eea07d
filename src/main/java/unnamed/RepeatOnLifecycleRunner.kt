/*
 * Suspends while a RepeatObserver tracks the lifecycle entering and leaving a target state, then
 * cleans up however the suspension ends. The observer gets the start and stop events, a shared job
 * reference, the scope, a lock, the block and the continuation. The finally block cancels whatever
 * job that reference holds and unregisters the observer.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleRegistry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

object RepeatOnLifecycleRunner {
    suspend fun repeatOnLifecycle(
        lifecycle: Lifecycle,
        state: Lifecycle.State,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The lifecycle must be a LifecycleRegistry or this cast throws; an already destroyed
        // lifecycle returns at once.
        if ((lifecycle as LifecycleRegistry).currentState == Lifecycle.State.DESTROYED) return
        
        val launchedJob = Ref.ObjectRef<Job?>()
        var observer: LifecycleEventObserver? = null
        
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val startEvent = when (state) {
                    Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
                    Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
                    Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
                    else -> null
                }
                val stopEvent = when (state) {
                    Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
                    Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
                    Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
                    else -> null
                }
                val locker = Lock()
                observer = RepeatObserver(startEvent, launchedJob, scope, stopEvent, continuation, locker, block)
                lifecycle.addObserver(observer!!)
            }
        } finally {
            launchedJob.element?.cancel()
            observer?.let { lifecycle.removeObserver(it) }
        }
    }
}
