package unnamed

// Stand-ins for library internals that JsonValueWriter names; each holds only what that file calls.

/* androidx.core's TextDirectionHeuristicsCompat: its private TextDirectionAlgorithm (only null-checked) and
 * FirstStrong's instance. */
interface DirectionAlgorithm
object DirectionHeuristics {
    @JvmField val defaultHeuristic: DirectionAlgorithm = object : DirectionAlgorithm {}
}

/* The APM Insight SDK (not served here): its service registry and the handler JsonValueWriter's
 * getInstance registers, and the listener and event its notify methods pass on. */
class ServiceRegistry {
    @JvmField val handlers = ArrayList<Any>()
    fun register(handler: Any) { handlers.add(handler) }
    companion object {
        private val instance = ServiceRegistry()
        @JvmStatic fun get(): ServiceRegistry = instance
    }
}
class RegisteredHandler
class ListenerEvent
interface NotifyListener {
    fun onNotifyA(event: ListenerEvent)
    fun onNotifyB(event: ListenerEvent)
}
