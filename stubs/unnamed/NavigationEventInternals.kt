package unnamed

/*
 * Stand-ins for androidx.navigationevent, which no registry here serves: the handler registry
 * (`Registry`), NavigationEventDispatcher's in-progress state, handler lists and update, and
 * NavigationEvent. Only what EventHandler's Handler calls.
 */
interface Registry {
    val handlers: MutableCollection<Handler>
    val dispatcher: HandlerDispatcher?
}

interface HandlerDispatcher {
    var inProgressHandler: Handler?
    var inProgressState: Int
    var inProgressInfo: Any?
    val handlers: MutableCollection<Handler>
    val enabledHandlers: MutableCollection<Handler>
    fun update()
}

interface NavigationEvent
