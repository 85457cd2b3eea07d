package unnamed

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

// Stand-ins for what BackHandlerCallback (activity 1.12's back callback handler) names: androidx
// navigationevent's handler, event and info (no registry serves navigationevent), activity-compose's
// internal predictive back callback and fragment's package-private back handling. Each holds only
// what BackHandlerCallback calls; activity 1.11 (served here) drives none of them.

/** navigationevent's NavigationEventHandler: its back-enabled state and the four back events. */
abstract class lh0(val info: Rj0, var isBackEnabled: Boolean) {
    fun f(enabled: Boolean) {
        isBackEnabled = enabled
    }
    abstract fun a()
    abstract fun b()
    abstract fun c(event: jh0)
    abstract fun d(event: jh0)
}

/** navigationevent's NavigationEvent: the touch and progress of a back gesture. */
class jh0(val touchX: Float, val touchY: Float, val progress: Float, val swipeEdge: Int)

/** The back callback's info: the callback and its lifecycle owner. */
class Rj0(val callback: Any?, val owner: Any?)

/** activity 1.12's BackEventCompat from a NavigationEvent. */
fun ve(event: jh0) = BackEventCompat(event.touchX, event.touchY, event.progress, event.swipeEdge)

/** activity-compose's internal predictive back callback: cancelled, completed, progressed, started. */
abstract class H0 {
    abstract fun t()
    abstract fun u()
    abstract fun v(event: BackEventCompat)
    abstract fun w()
}

/** fragment's FragmentManager: its package-private pending actions, back callback and host's dispatcher. */
abstract class LO(val h: OnBackPressedCallback, val g: FragmentHost) {
    abstract fun x(allowStateLoss: Boolean): Boolean
    abstract fun L(): Boolean
}
class FragmentHost(private val dispatcher: OnBackPressedDispatcher) {
    fun b() = dispatcher
}
fun OnBackPressedDispatcher.a() = onBackPressed()
