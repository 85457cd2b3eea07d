/*
 * Combines two DraftOperand values into one whose every edge is the larger of the two operands'
 * edges, asking both operands again on each call rather than storing a result. Left and right pass
 * the measure context and side direction through, while top and bottom pass only the measure
 * context. Equality and hashing depend on the ordered pair, so swapped operands compare unequal
 * unless they are equal themselves.
 */
package unnamed

public class MaxUnionFunction : DraftOperand {

    public val first: DraftOperand
    public val second: DraftOperand

    public constructor(first: DraftOperand, second: DraftOperand) {
        this.first = first
        this.second = second
    }

    public override fun getLeft(measurable: MeasureContext, layoutDirection: SideDirection): Int {
        // If first reports 10 and second reports 4, the result is 10; a tie returns that shared
        // value.
        return maxOf(
            first.getLeft(measurable, layoutDirection),
            second.getLeft(measurable, layoutDirection)
        )
    }

    public override fun getTop(layoutDirection: MeasureContext): Int {
        return maxOf(
            first.getTop(layoutDirection),
            second.getTop(layoutDirection)
        )
    }

    public override fun getRight(measurable: MeasureContext, layoutDirection: SideDirection): Int {
        return maxOf(
            first.getRight(measurable, layoutDirection),
            second.getRight(measurable, layoutDirection)
        )
    }

    public override fun getBottom(layoutDirection: MeasureContext): Int {
        return maxOf(
            first.getBottom(layoutDirection),
            second.getBottom(layoutDirection)
        )
    }

    public override fun equals(other: Any?): Boolean {
        return this === other || (
            other is MaxUnionFunction &&
                other.first == first &&
                other.second == second
        )
    }

    public override fun hashCode(): Int {
        // Order-sensitive: with hashes 1 and 2 this gives 63, and swapped it gives 33.
        return first.hashCode() + (second.hashCode() * 31)
    }

    public override fun toString(): String {
        return "($first \u222a $second)"
    }
}
