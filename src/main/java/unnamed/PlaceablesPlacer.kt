package unnamed

import kotlin.jvm.internal.Lambda

class PlaceablesPlacer(placeables: ArrayList<Placeable>) : Lambda<Any?>(1), UnaryFunction {

    private val placeables: List<Placeable> = placeables

    override fun invoke(scope: Any?): Any? {
        val placementScope = scope as PlaceableScope
        // Every placeable goes to offset 0, 0 in list order, so all of them share the same
        // top-left corner.
        placeables.forEach { placeable: Placeable -> placementScope.run { placeable.place(0, 0) } }
        return Unit
    }
}
