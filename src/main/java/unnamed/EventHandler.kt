/*
 * Base for handlers kept in a Registry whose dispatcher tracks enabled handlers and which handler
 * owns an in-progress operation. Both unregistering and toggling active end with
 * dispatcher.update(), so the dispatcher recomputes from the new state.
 */
package unnamed

abstract class Handler(
    initialInfo: CloseUtils,
    active: Boolean
) {
    public final val info: CloseUtils = initialInfo
    @JvmField
    public final var active: Boolean = active
    public var registry: Registry? = null

    public abstract fun onStart()
    public abstract fun onStop()

    public abstract fun onAttach(arg0: NavigationEvent)
    public abstract fun onDetach(arg0: NavigationEvent)

    public fun unregister() {
        val registry = registry ?: return
        // Cleanup runs only if this handler was still in the registry, so a second unregister does
        // nothing; a registered handler is expected to have a non-null dispatcher.
        if (registry.handlers.remove(this)) {
            val dispatcher = registry.dispatcher!!
            // Reset the dispatcher's in-progress state if this handler owns it
            if (this == dispatcher.inProgressHandler) {
                if (dispatcher.inProgressState == -1) {
                    onStart()
                }
                dispatcher.inProgressHandler = null
                dispatcher.inProgressState = 0
                dispatcher.inProgressInfo = null
            }
            dispatcher.handlers.remove(this)
            dispatcher.enabledHandlers.remove(this)
            this.registry = null
            dispatcher.update()
        }
    }

    fun setActive(active: Boolean) {
        if (this.active != active) {
            this.active = active
            registry?.dispatcher?.update()
        }
    }
}
