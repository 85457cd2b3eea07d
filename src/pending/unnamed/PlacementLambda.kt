package unnamed

class PlacementLambda(private val placeable: Placeable, private val scrollLayout: ScrollLayout) :
    Function1<PlaceableScope, Unit> {

    override fun invoke(parent: PlaceableScope) {
        // Reads scrollOffset each time placement runs, not when this lambda is built.
        PlaceableScope.place(parent, placeable, 0, 0, scrollLayout.scrollOffset, 4)
    }
}
