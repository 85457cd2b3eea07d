/*
 * One Runnable covers two owner tasks chosen by mode: mode 0 drains the owner's out-of-frame queue
 * inside a trace section, and any other mode clears hoverPending and replays the stored hover
 * event.
 */
package unnamed

import android.os.Trace
import android.view.MotionEvent

class OwnerTaskRunnable(
    val owner: OwnerView,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val view = owner
                Trace.beginSection("AndroidOwner:outOfFrameExecutor")
                try {
                    // Tasks are taken from the end, so the most recently queued runs first; tasks
                    // queued while draining also run before the loop ends.
                    while (!view.outOfFrameQueue.isEmpty()) {
                        (view.outOfFrameQueue.removeLast() as Function0<*>).invoke()
                    }
                } finally {
                    Trace.endSection()
                }
                return
            }

            else -> {
                val view = owner
                view.hoverPending = false
                val event: MotionEvent = view.lastHoverEvent!!
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString())
                }
                view.processMotionEvent(event)
                return
            }
        }
    }
}
