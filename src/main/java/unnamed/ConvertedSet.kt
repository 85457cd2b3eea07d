/*
 * Presents a MutableSet<T> as a MutableSet<U> without holding any elements of its own. Each U
 * argument is turned into a T by convert before the call reaches delegate, and stored T elements
 * are mapped back to U by convertTo for equals and toString. Changes made through either view show
 * in the other.
 */
package unnamed

internal class ConvertedSet<T, U>(
    val delegate: MutableSet<T>,
    val convertTo: (value: T) -> U,
    private val convert: (value: U) -> T
) : MutableSet<U> {

    // Size is captured once, when the set is created.
    private val cachedSize: Int = delegate.size

    /**
     * Builds a new list of T by applying convert to every argument element; addAll and containsAll
     * pass it straight to delegate.
     */
    private fun Collection<U>.convertElements() = map { element ->
            convert(element)
        }

    override fun add(element: U): Boolean {
            return delegate.add(convert(element))
        }
    override fun addAll(elements: Collection<U>): Boolean =
        delegate.addAll(elements.convertElements())

    private fun Collection<T>.convertBack() = map { element ->
            convertTo(element)
        }

    override fun clear() {
        delegate.clear()
    }
    override fun contains(element: U): Boolean {
            return delegate.contains(convert(element))
        }
    override fun containsAll(elements: Collection<U>): Boolean =
        delegate.containsAll(elements.convertElements())
    override fun equals(other: Any?): Boolean {
        if (other !is Set<*>) return false
        // Equal when other is any Set holding exactly the mapped-back elements; with convertTo =
        // toString, delegate {1, 2} equals setOf("1", "2").
        val converted = delegate.convertBack()
        return other.containsAll(converted) &&
            converted.containsAll(other)
    }
    override fun hashCode(): Int {
        return delegate.hashCode()
    }
    override fun isEmpty(): Boolean = delegate.isEmpty()
    /**
     * Read live from delegate, so it follows later adds and removes.
     */
    override val size: Int
        get() = delegate.size
    override fun toString(): String {
        return delegate.convertBack().toString()
    }
    override fun iterator(): MutableIterator<U> {
            return ConvertedSetIterator(this)
        }
    override fun remove(element: U): Boolean {
            return delegate.remove(convert(element))
        }
    override fun removeAll(elements: Collection<U>): Boolean {
            val converted = elements.convertElements().toSingleton()
            return delegate.removeAll(converted)
        }
    override fun retainAll(elements: Collection<U>): Boolean {
            val converted = elements.convertElements().toSingleton()
            return delegate.retainAll(converted)
        }
}
