package unnamed

import kotlin.coroutines.coroutineContext

suspend fun watchPopupPosition(scope: Wu, popupLayout: Os0) {
    while (km0.O(scope)) {
        // a context element under this key is not supported here
        if (coroutineContext[ra1.g] != null) {
            throw ClassCastException()
        }
        qa0.K(coroutineContext).u(N1.o)
        if (popupLayout.isAttachedToWindow) {
            // J holds the coordinates from the previous pass. Read them before getLocationOnScreen
            // overwrites the same array in place.
            val currentCoords = popupLayout.J
            val currentX = currentCoords[0]
            val currentY = currentCoords[1]
            popupLayout.l.getLocationOnScreen(currentCoords)
            if (currentX != currentCoords[0] || currentY != currentCoords[1]) {
                popupLayout.k()
            }
        }
    }
}
