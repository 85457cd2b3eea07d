/*
 * Places the placeable at horizontal position 0, offset by the scroll layout's scrollOffset.
 */
package unnamed

class PlacementLambda(private val placeable: Placeable, private val scrollLayout: ScrollLayout) :
    Function1<PlaceableScope, Unit> {

    override fun invoke(parent: PlaceableScope) {
        with(parent) { placeable.place(0, scrollLayout.scrollOffset) }
    }
}
