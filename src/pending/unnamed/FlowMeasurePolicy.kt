/*
 * Lays out children in wrapping lines. Each child is measured with the incoming constraints and
 * added to the current line until the item spacing plus its width would push the line past
 * Constraints.h(constraints); flushLine then closes that line. Running widths, heights and totals
 * are kept in Ref.IntRef holders and lists shared by measure_3p2s80s and flushLine, which changes
 * them in place. The finished rows, the chosen width and each line's top are passed to
 * FlowPlacement.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FlowMeasurePolicy : MeasurePolicy {
    companion object {
        // Closes the current line: stores it, records its height and top, and resets the line state.
        @JvmStatic
        fun flushLine(
            rows: ArrayList<Any?>,
            totalHeight: Ref.IntRef,
            flClearSpacing: MeasureScope,
            flowLine: ArrayList<Placeable>,
            lineHeightList: ArrayList<Int>,
            flowLineHeight: Ref.IntRef,
            lineTopList: ArrayList<Int>,
            flMaxWidth: Ref.IntRef,
            flowLineWidth: Ref.IntRef
        ) {
            val lineSpacing = Dimens.lineSpacing
            if (!rows.isEmpty()) {
                // Line spacing goes in before every line except the first, so with line heights 20
                // and 30 and a spacing M value of 4, the tops are 0 and 24 and the total is 54.
                totalHeight.element = flClearSpacing.M(lineSpacing) + totalHeight.element
            }
            // Rows are appended, so rows, lineHeightList and lineTopList all run oldest line
            // first.
            rows.add(jo.a1(flowLine))
            lineHeightList.add(flowLineHeight.element)
            lineTopList.add(totalHeight.element)
            totalHeight.element += flowLineHeight.element
            flMaxWidth.element = Math.max(flMaxWidth.element, flowLineWidth.element)
            flowLine.clear()
            flowLineWidth.element = 0
            flowLineHeight.element = 0
        }
    }

    override fun measure_3p2s80s(
        flClearSpacing: MeasureScope,
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        val rows = ArrayList<Any?>()
        val lineHeightList = ArrayList<Int>()
        val lineTopList = ArrayList<Int>()
        val flMaxWidth = Ref.IntRef()
        val totalHeight = Ref.IntRef()
        val flowLine = ArrayList<Placeable>()
        val flowLineWidth = Ref.IntRef()
        val flowLineHeight = Ref.IntRef()
        val numChildren = measurables.size
        for (i in 0..<numChildren) {
            val placeable = measurables[i].e(constraints)
            val itemSpacing = Dimens.itemSpacing
            if (!flowLine.isEmpty()) {
                // This check runs only on a non-empty line, so a child wider than the limit still
                // gets a line of its own. With an M(itemSpacing) of 8, a limit of 100 and widths
                // 40, 40 and 30, the second child fits at 88, while the third would reach 126 and
                // so starts a new line.
                if (flClearSpacing.M(itemSpacing) + flowLineWidth.element + placeable.a > Constraints.h(constraints)) {
                    flushLine(
                        rows,
                        totalHeight,
                        flClearSpacing,
                        flowLine,
                        lineHeightList,
                        flowLineHeight,
                        lineTopList,
                        flMaxWidth,
                        flowLineWidth
                    )
                }
            }
            if (!flowLine.isEmpty()) {
                flowLineWidth.element = flClearSpacing.M(itemSpacing) + flowLineWidth.element
            }
            flowLine.add(placeable)
            flowLineWidth.element += placeable.a
            flowLineHeight.element = Math.max(flowLineHeight.element, placeable.b)
        }
        if (!flowLine.isEmpty()) {
            flushLine(
                rows,
                totalHeight,
                flClearSpacing,
                flowLine,
                lineHeightList,
                flowLineHeight,
                lineTopList,
                flMaxWidth,
                flowLineWidth
            )
        }
        // With no children, rows stay empty and the size comes from Constraints.j and
        // Constraints.i alone.
        val width = Math.max(flMaxWidth.element, Constraints.j(constraints))
        val height = Math.max(totalHeight.element, Constraints.i(constraints))
        return MeasureScope.a0(
            flClearSpacing, width, height, FlowPlacement(
                rows,
                flClearSpacing,
                width,
                lineTopList
            )
        )
    }
}
