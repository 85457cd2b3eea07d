/*
 * Immutable list backed by a single array. Each change returns a new instance and leaves this one
 * untouched. Through its own methods it grows to at most 32 elements. Growing past that hands off
 * to TrieVector, with a full 32-element array plus a new 32-slot tail. Bulk appends that would go
 * over 32 go through VectorBuilder. Removals that leave nothing return the shared EMPTY instance.
 */
package unnamed

import java.util.Arrays

class SmallVector(@JvmField val elements: Array<Any?>) : PersistentListBase<Any?>() {

    init {
        val length = elements.size
    }

    override val size: Int
        get() = elements.size

    override fun get(index: Int): Any? {
        IndexChecks.checkIndex(index, size)
        return elements[index]
    }

    override fun insert(index: Int, element: Any?): PersistentListBase<Any?> {
        IndexChecks.checkPositionIndex(index, elements.size)
        // Inserting at size is an append, so it skips the shifting below.
        if (index == elements.size) {
            return append(element)
        }
        if (elements.size < 32) {
            val newElements = arrayOfNulls<Any>(elements.size + 1)
            // Copies the elements before index
            ArrayUtils.copyIntoDefaults(elements, 0, newElements, index, 6)
            ArrayUtils.copyInto(elements, index + 1, newElements, index, elements.size)
            newElements[index] = element
            return SmallVector(newElements)
        }
        val newElements = Arrays.copyOf(elements, elements.size)
        ArrayUtils.copyInto(elements, index + 1, newElements, index, elements.size - 1)
        newElements[index] = element
        // The old element 31 no longer fits in the 32-slot array and becomes the first tail entry,
        // so the resulting TrieVector reports size 33.
        val last = elements[31]
        val tail = arrayOfNulls<Any>(32)
        tail[0] = last
        return TrieVector(newElements, elements.size + 1, 0, tail)
    }

    override fun append(element: Any?): PersistentListBase<Any?> {
        // Below 32 the array grows by one slot; for example, size 5 copies into 6 slots and writes
        // the new element at index 5.
        if (elements.size < 32) {
            val newElements = Arrays.copyOf(elements, elements.size + 1)
            newElements[elements.size] = element
            return SmallVector(newElements)
        }
        // The full 32-element array is handed to TrieVector as it is, and the new element starts a
        // fresh tail, giving size 33.
        val tail = arrayOfNulls<Any>(32)
        tail[0] = element
        return TrieVector(elements, elements.size + 1, 0, tail)
    }

    override fun appendAll(elements: Collection<*>): PersistentListBase<Any?> {
        val array = this.elements
        val length = array.size
        // The result stays small when the combined size is at most 32: 30 plus 2 stays a
        // SmallVector of 32, while 30 plus 3 goes through the builder.
        if (elements.size + length <= 32) {
            val newElements = Arrays.copyOf(array, elements.size + array.size)
            var position = array.size
            val iterator = elements.iterator()
            while (iterator.hasNext()) {
                newElements[position] = iterator.next()
                position++
            }
            return SmallVector(newElements)
        }
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }

    override fun builder(): VectorBuilder {
        return VectorBuilder(this, null, elements, 0)
    }

    // Returns a vector without the elements matching predicate.
    override fun filter(predicate: ElementFilter): PersistentListBase<Any?> {
        var newSize = elements.size
        var array = elements
        // The array is copied only at the first match. Until then newSize stays at the full size,
        // and after that each kept element is compacted down. For [a, b, c, d] with b removed, the
        // copy happens at i = 1 with newSize = 1, then c moves to 1 and d to 2, leaving newSize =
        // 3.
        var copied = false
        for (i in elements.indices) {
            val element = elements[i]
            if (predicate.invoke(element) as Boolean) {
                if (!copied) {
                    array = Arrays.copyOf(elements, elements.size)
                    copied = true
                    newSize = i
                }
            } else if (copied) {
                array[newSize] = element
                newSize++
            }
        }
        // Nothing matched, so this instance is returned without a copy.
        if (newSize == elements.size) {
            return this
        }
        // Every element matched, so the shared EMPTY instance is returned.
        if (newSize == 0) {
            return EMPTY
        }
        return SmallVector(ArrayUtils.copyOfRange(array, 0, newSize))
    }

    override fun removeAt(index: Int): PersistentListBase<Any?> {
        IndexChecks.checkIndex(index, elements.size)
        // Removing the only element yields the shared EMPTY instance, not a new zero-length
        // vector.
        if (elements.size == 1) {
            return EMPTY
        }
        val newElements = Arrays.copyOf(elements, elements.size - 1)
        ArrayUtils.copyInto(elements, index, newElements, index + 1, elements.size)
        return SmallVector(newElements)
    }

    override fun set(index: Int, element: Any?): PersistentListBase<Any?> {
        IndexChecks.checkIndex(index, size)
        // Even a single-slot change copies the whole array so that this instance stays unchanged.
        val newElements = Arrays.copyOf(elements, elements.size)
        newElements[index] = element
        return SmallVector(newElements)
    }

    override fun indexOf(element: Any?): Int {
        return ArrayHelper.indexOf(elements, element)
    }

    override fun lastIndexOf(element: Any?): Int {
        val array = elements
        // The search runs from the end. Null is matched by identity; any other value is compared
        // with element.equals on each slot. The result is -1 when nothing matches or the vector is
        // empty.
        if (element == null) {
            var i = array.size - 1
            while (i >= 0) {
                if (array[i] == null) {
                    return i
                }
                i--
            }
        } else {
            var i = array.size - 1
            while (i >= 0) {
                if (element == array[i]) {
                    return i
                }
                i--
            }
        }
        return -1
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        IndexChecks.checkPositionIndex(index, elements.size)
        return BufferListIterator(elements, index, elements.size)
    }

    companion object {
        /**
         * The shared zero-length instance that filter and removeAt return when the result would be
         * empty.
         */
        @JvmField
        val EMPTY: SmallVector = SmallVector(arrayOfNulls<Any>(0))
    }
}
