package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

/*
 * Stand-ins for foundation-layout's internal BoxChildDataNode (`BoxChildData`: its alignment and
 * matchParentSize), the box's private placement blocks for one child and for several, and its
 * precondition helper. Only what BoxMeasurePolicy calls.
 */
interface BoxChildData {
    val alignment: Alignment
    val matchParentSize: Boolean
}

fun preconditionFailed(message: String): Nothing = throw IllegalArgumentException(message)

private fun Placeable.PlacementScope.placeInBox(placeable: Placeable, measurable: Measurable, scope: MeasureScope,
    boxWidth: Int, boxHeight: Int, alignment: Alignment) {
    val childAlignment = (measurable.parentData as? BoxChildData)?.alignment ?: alignment
    placeable.place(childAlignment.align(IntSize(placeable.width, placeable.height), IntSize(boxWidth, boxHeight), scope.layoutDirection))
}

class SingleChildPlacement(private val placeable: Placeable, private val measurable: Measurable, private val scope: MeasureScope,
    private val boxWidth: Int, private val boxHeight: Int, private val policy: BoxMeasurePolicy) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) =
        placementScope.placeInBox(placeable, measurable, scope, boxWidth, boxHeight, policy.alignment)
}

class MultiChildPlacement(private val placeables: Array<Placeable?>, private val measurables: List<Measurable>, private val scope: MeasureScope,
    private val boxWidth: Ref.IntRef, private val boxHeight: Ref.IntRef, private val policy: BoxMeasurePolicy) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) = placeables.forEachIndexed { index, placeable ->
        placementScope.placeInBox(placeable as Placeable, measurables[index], scope, boxWidth.element, boxHeight.element, policy.alignment)
    }
}
