/*
 * A lifecycle observer for a HostActivity with two modes. Mode 0 cancels pending input events on
 * the decor view at ON_STOP. Any other mode acts at ON_DESTROY: it clears the state holder's
 * listener, releases the lifecycle helper and detaches the decor-detach listener from the decor
 * view.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDetachObserver(
    val activity: HostActivity,
    val mode: Int
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    activity.window?.peekDecorView()?.cancelPendingInputEvents()
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.stateHolder.listener = null
                    // A configuration change recreates the activity, so release is skipped in that
                    // case.
                    if (!activity.isChangingConfigurations) {
                        activity.lifecycleHelper().release()
                    }
                    val detachListener = activity.decorDetachListener
                    detachListener.activity.window.decorView.apply {
                        removeCallbacks(detachListener)
                        viewTreeObserver.removeOnDrawListener(detachListener)
                    }
                }
            }
        }
    }
}
