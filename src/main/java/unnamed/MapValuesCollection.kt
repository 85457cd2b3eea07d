/*
 * Size, emptiness, contains and clear go straight to the backing map, and iteration walks it
 * through ValuesIterator, so the view keeps no copy of the values.
 */
package unnamed

/**
 * Mutable view of the values of [EventParams]. Adding is unsupported;
 * removals first make sure the backing map is still mutable.
 */
internal class MapValuesCollection(
    private val backing: EventParams
) : AbstractMutableCollection<Any>() {

    override val size: Int
        get() = backing.size
    override fun add(element: Any): Boolean =
        throw UnsupportedOperationException()
    override fun addAll(elements: Collection<Any>): Boolean =
        throw UnsupportedOperationException()
    override fun clear() {
        backing.clear()
    }
    override fun contains(element: Any): Boolean =
        backing.containsValue(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<Any> =
        ValuesIterator(backing, 2)
    /**
     * Removes the single entry at the index that indexOfValue reports; a negative index means no
     * match, so nothing changes and false is returned.
     */
    override fun remove(element: Any): Boolean {
        backing.ensureMutable()
        val index = backing.indexOfValue(element)
        if (index >= 0) {
            backing.removeAtIndex(index)
            return true
        }
        return false
    }
    override fun removeAll(elements: Collection<Any>): Boolean {
        // The mutability check runs before super walks the iterator, even when no element matches.
        backing.ensureMutable()
        return super.removeAll(elements)
    }
    override fun retainAll(elements: Collection<Any>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }
}
