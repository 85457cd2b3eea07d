/*
 * Polls once per frame while the scope stays active, comparing the popup's stored screen position
 * with the compose view's current one and refreshing parent bounds whenever they differ.
 */
package unnamed

import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

suspend fun watchPopupPosition(scope: Wu, popupLayout: PopupLayoutView) {
    while (scope.isActive) {
        // a context element under this key is not supported here
        if (coroutineContext[InfiniteAnimationPolicy] != null) {
            throw ClassCastException()
        }
        // Suspends until the next frame, so the check runs at most once per frame.
        withFrameMillis { }
        if (popupLayout.isAttachedToWindow) {
            val currentCoords = popupLayout.locationOnScreen
            val currentX = currentCoords[0]
            val currentY = currentCoords[1]
            // The same array is overwritten here, which is why the old coordinates were copied out
            // first.
            popupLayout.composeView.getLocationOnScreen(currentCoords)
            if (currentX != currentCoords[0] || currentY != currentCoords[1]) {
                popupLayout.updateParentBounds()
            }
        }
    }
}
