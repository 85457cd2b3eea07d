/*
 * Ties a back handler to lifecycle events, enabling it between start and stop. On destroy it
 * unregisters the handler and this observer, while close detaches only the observer.
 */
package unnamed

internal class LifecycleCleanupObserver(
    private val handler: BackHandlerCallback,
    dispatcher: BackEventDispatcher,
    private val registry: ObserverRegistry
) : StateListener, AutoCloseable {
    override fun onStateChanged(source: LifecycleSource, event: LifecycleEvent) {
        if (event == LifecycleEvent.ON_START) {
            handler.enabled = true
        } else if (event == LifecycleEvent.ON_STOP) {
            handler.enabled = false
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            handler.unregister()
            registry.removeObserver(this)
        }
    }

    override fun close() {
        registry.removeObserver(this)
    }
}
