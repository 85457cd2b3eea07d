package unnamed

/**
 * Union of two operands: every measurement is the larger of the two results, so the union is never
 * smaller than either side.
 */
public class MaxUnionFunction : DraftOperand {

    public val first: DraftOperand
    public val second: DraftOperand

    public constructor(first: DraftOperand, second: DraftOperand) {
        this.first = first
        this.second = second
    }

    public override fun maxOfFirstWithContext(measurable: MeasureContext, layoutDirection: SideDirection): Int {
        return maxOf(
            first.maxOfFirstWithContext(measurable, layoutDirection),
            second.maxOfFirstWithContext(measurable, layoutDirection)
        )
    }

    public override fun maxOfSecond(layoutDirection: MeasureContext): Int {
        return maxOf(
            first.maxOfSecond(layoutDirection),
            second.maxOfSecond(layoutDirection)
        )
    }

    public override fun maxOfBothWithContext(measurable: MeasureContext, layoutDirection: SideDirection): Int {
        return maxOf(
            first.maxOfBothWithContext(measurable, layoutDirection),
            second.maxOfBothWithContext(measurable, layoutDirection)
        )
    }

    public override fun maxOfBoth(layoutDirection: MeasureContext): Int {
        return maxOf(
            first.maxOfBoth(layoutDirection),
            second.maxOfBoth(layoutDirection)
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
        // Order-sensitive, like equals. For example, hashes 1 and 2 give 1 + 2*31 = 63, while the
        // swapped pair gives 2 + 1*31 = 33.
        return first.hashCode() + (second.hashCode() * 31)
    }

    public override fun toString(): String {
        return "($first \u222a $second)"
    }
}
