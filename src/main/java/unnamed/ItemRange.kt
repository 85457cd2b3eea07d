/*
 * Holds an item over a start..end span with a tag, and rejects a start greater than end when
 * constructed. Equality and hashing cover item, start, end and tag.
 */
package unnamed

class ItemRange<T>(
    val item: T,
    val tag: String,
    val start: Int,
    val end: Int,
) {
    init {
        if (start > end) {
            Preconditions.fail("Reversed range is not supported")
        }
    }

    /**
     * Takes the positions first and uses an empty tag.
     */
    constructor(start: Int, end: Int, item: T) : this(item, "", start, end)

    /**
     * Only item and end can change; start and tag are kept. The result goes through init again, so
     * start 5 with end 3 reaches Preconditions.fail.
     */
    fun copy(item: T = this.item, end: Int = this.end): ItemRange<T> = ItemRange(item, tag, start, end)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemRange<*>) return false
        if (item != other.item) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (tag != other.tag) return false
        return true
    }

    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        result = result * 31 + start
        result = result * 31 + end
        result = result * 31 + tag.hashCode()
        return result
    }

    override fun toString(): String = "Range(item=$item, start=$start, end=$end, tag=$tag)"
}
