/*
 * Forwards the parent coordinates to the popup on each layout callback. A missing parent throws.
 */
package unnamed

class PopupLayoutCallback(private val popupLayout: PopupLayoutView): Function1<PlacementCoordinates, Unit> {

    override fun invoke(p1: PlacementCoordinates) {
        popupLayout.onParentLayout(p1.parentCoordinates()!!)
    }
}
