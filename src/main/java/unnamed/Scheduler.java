/*
 * Contract for timed work: resume a cancellable continuation at a millisecond time, or run a block
 * in a coroutine context and return a handle that can dispose of it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;

public interface Scheduler {
    void schedule(long timeMillis, CancellableContinuation continuation);

    DisposableHandle scheduleWithContext(long timeMillis, Runnable block, CoroutineContext context);
}
