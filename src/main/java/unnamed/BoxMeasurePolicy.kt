/*
 * Measures a box layout's children and sizes the box to fit them. With no children the box takes
 * the minimum constraints. Otherwise ordinary children are measured first with shared constraints,
 * and the box grows to the largest of them but never drops below the minimum. Children whose
 * BoxChildData sets matchParentSize do not affect the size; they are measured afterwards at the
 * box's final size. Placement is handed to SingleChildPlacement or MultiChildPlacement.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

class BoxMeasurePolicy(
    val alignment: Alignment,
    val propagateMinConstraints: Boolean
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        if (measurables.isEmpty()) {
            // An empty box still reports a size, exactly the incoming minimum width and height,
            // and places nothing.
            return layout(constraints.minWidth,constraints.minHeight) {}
        } else {
            // With propagateMinConstraints off, min 100x50 and max 300x200 become 0..300 by
            // 0..200, so a child may be smaller than the box.
            val contentConstraints = if (propagateMinConstraints) {
                constraints
            } else {
                // clear the min width/height bits, keeping the max constraints
                constraints.copy(minWidth = 0, minHeight = 0)
            }
            if (measurables.size == 1) {
                val measurable = measurables[0]
                val boxChildData = measurable.parentData as? BoxChildData
                val boxWidth: Int
                val boxHeight: Int
                // A child with no BoxChildData counts as ordinary. The box is the child's size
                // raised to the minimum: with min width 100, a child 80 wide gives 100 and a child
                // 150 wide gives 150.
                val placeable = if (boxChildData == null || !boxChildData.matchParentSize) {
                    val placeable = measurable.measure(contentConstraints)
                    boxWidth = kotlin.math.max(constraints.minWidth, placeable.width)
                    boxHeight = kotlin.math.max(constraints.minHeight, placeable.height)
                    placeable
                } else {
                    // A lone matchParentSize child has no sibling to size against, so the box
                    // takes just the minimum constraints and the child is measured to exactly that
                    // size.
                    boxWidth = constraints.minWidth
                    boxHeight = constraints.minHeight
                    if (!(boxWidth >= 0 && boxHeight >= 0)) {
                        preconditionFailed("width and height must be >= 0")
                    }
                    measurable.measure(
                        Constraints(
                            boxWidth,
                            boxWidth,
                            boxHeight,
                            boxHeight
                        )
                    )
                }
                return layout(
                    boxWidth,
                    boxHeight,
                    placementBlock = SingleChildPlacement(
                        placeable,
                        measurable,
                        this@measure,
                        boxWidth,
                        boxHeight,
                        this@BoxMeasurePolicy
                    )
                )
            } else {
                // Slots line up with measurables by index; matchParentSize children stay null
                // until the second pass.
                val placeables: Array<Placeable?> = arrayOfNulls(measurables.size)
                // The running maximum starts at the minimum constraints and is kept in IntRef
                // holders, which are passed on to MultiChildPlacement.
                val boxWidth = Ref.IntRef().apply { element = constraints.minWidth }
                val boxHeight = Ref.IntRef().apply { element = constraints.minHeight }
                var hasMatchParentSizeChildren = false

                for (i in measurables.indices) {
                    val measurable = measurables[i]
                    val boxChildData = measurable.parentData as? BoxChildData
                    if (boxChildData == null || !boxChildData.matchParentSize) {
                        val placeable = measurable.measure(contentConstraints)
                        placeables[i] = placeable
                        // Running maximum over ordinary children: with minimum 0x0, children 40x60
                        // and 90x20 give 90x60.
                        boxWidth.element = kotlin.math.max(boxWidth.element, placeable.width)
                        boxHeight.element = kotlin.math.max(boxHeight.element, placeable.height)
                    } else {
                        hasMatchParentSizeChildren = true
                    }
                }

                // This pass runs only after every ordinary child is measured, because
                // matchParentSize children need the box's final size.
                if (hasMatchParentSizeChildren) {
                    // An unbounded width stays Int.MAX_VALUE as the max, but its min drops to 0 so
                    // the child gets loose rather than infinite minimum constraints.
                    val matchParentSizeConstraints = Constraints(
                        minWidth = if (boxWidth.element == Int.MAX_VALUE) 0 else boxWidth.element,
                        maxWidth = boxWidth.element,
                        minHeight = if (boxHeight.element == Int.MAX_VALUE) 0 else boxHeight.element,
                        maxHeight = boxHeight.element
                    )

                    for (i in measurables.indices) {
                        val measurable = measurables[i]
                        val boxChildData = measurable.parentData as? BoxChildData
                        if (boxChildData?.matchParentSize == true) {
                            placeables[i] = measurable.measure(matchParentSizeConstraints)
                        }
                    }
                }

                return layout(
                    boxWidth.element,
                    boxHeight.element,
                    placementBlock = MultiChildPlacement(
                        placeables,
                        measurables,
                        this,
                        boxWidth,
                        boxHeight,
                        this@BoxMeasurePolicy
                    )
                )
            }
        }
    }

    /**
     * Equality and hashCode use the same two fields, so policies built from equal arguments
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxMeasurePolicy) return false

        return alignment == other.alignment &&
                propagateMinConstraints == other.propagateMinConstraints
    }

    override fun hashCode(): Int {
        var result = alignment.hashCode()
        result = 31 * result + propagateMinConstraints.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxMeasurePolicy(alignment=$alignment, propagateMinConstraints=$propagateMinConstraints)"
    }
}
