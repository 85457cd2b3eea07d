/*
 * Places every placeable once, in array order. The main-axis offset of each placeable is read from
 * the `sizes` entry with the same index, and its cross-axis offset is computed from its width
 * inside `availableSize`.
 */
package unnamed

import androidx.compose.ui.layout.MeasureScope

class FlowLayoutMeasure(

    val placeables: Array<Placeable?>,
    val axisHelper: ScrollStateHolder,
    val availableSize: Int,
    val density: MeasureScope,
    val sizes: IntArray
) : Function1<PlaceableScope, Unit> {
    public override 
                fun invoke(scope: PlaceableScope): Unit {
        var currentSize: Int = 0
        placeables.forEach { placeable -> 
                val sequenceNumber = currentSize++
                val parentData = placeable!!.parentData as?
                        RowColumnParentData
                val itemCrossAxisLength = availableSize
                val direction = density.layoutDirection
                val crossAxisAlignment =
                        axisHelper.alignment
                // A per-child crossAxisAlignment from RowColumnParentData overrides the shared
                // `axisHelper.alignment`. Children without that parent data fall back to the
                // shared alignment.
                val align = parentData?.crossAxisAlignment
                val crossAxisPosition = if (align != null)
                        align.alignment.align(placeable
                        .width,
                                itemCrossAxisLength,
                                direction) else
                        crossAxisAlignment.align(placeable.width,
                                itemCrossAxisLength, direction)
                // A null placeable throws at `!!`. `sizes` needs at least as many entries as
                // `placeables`, or this indexing throws.
                with(scope) { placeable.place(crossAxisPosition, sizes[sequenceNumber]) }
            }
        return Unit
    }
}
