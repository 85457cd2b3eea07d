/*
 * Function wrapper that hands each MotionEvent to the host's onTouchEvent.
 */
package unnamed

import android.view.MotionEvent

class TouchEventForwarder(
    private val host: TouchHost
) : (MotionEvent) -> Unit {

    override fun invoke(event: MotionEvent) {
        host.onTouchEvent(event)
    }
}
