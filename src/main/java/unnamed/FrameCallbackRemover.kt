/*
 * Completion handler that ignores the cause and removes callback from uiDispatcher's pending frame
 * callbacks while holding uiDispatcher.lock.
 */
package unnamed

import android.view.Choreographer

/**
 * Removes [callback] from the dispatcher's pending frame callbacks.
 */
class FrameCallbackRemover(
    private val uiDispatcher: UiDispatcher,
    private val callback: Choreographer.FrameCallback,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        synchronized(uiDispatcher.lock) {
            uiDispatcher.pendingFrameCallbacks.remove(callback)
        }
    }
}
