package unnamed

// Places the given placeable at the origin of the scope
class PlaceablePlacer(private val placeable: pq0) : (PlaceableScope) -> Unit {
    override fun invoke(scope: PlaceableScope) {
        // The offset is always 0, 0, so the placeable is never shifted.
        scope.run { placeable.place(0, 0) }
    }
}
