/*
 * Tracks one pointer from the first down until no pointer in an event is pressed. It writes the
 * pointer's id and position into the owner on each Main-pass event, then resets the id to -1 on
 * exit.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.selectionLoader(owner: PointerTrackingNode) {
    val first = awaitFirstDown()
    owner.trackedPointerId = first.id.value
    owner.trackedPosition = first.position
    var event: PointerEvent
    while (true) {
        event = awaitPointerEvent(PointerEventPass.Main)
        val deviceList = event.changes.run {
            val destination = ArrayList<PointerInputChange>(size)
            forEach { if (it.pressed) destination.add(it) }
            destination
        }
        // Keeps following the tracked pointer while it stays pressed. If it lifts while others are
        // down, tracking moves to the first pressed one.
        val target = deviceList.find { it.id.value == owner.trackedPointerId }
            ?: deviceList.firstOrNull()
        if (target != null) {
            owner.trackedPointerId = target.id.value
            owner.trackedPosition = target.position
        }
        // An event with no pressed changes leaves the owner unchanged and ends tracking.
        if (deviceList.isEmpty())
            break
    }
    owner.trackedPointerId = -1L
}
