/*
 * A single iterator whose behaviour depends on mode, fixed by the constructor used. In mode 0 the
 * first value comes from seed.b and each later value from seed.c applied to the previous one, and
 * null ends the sequence. In mode 1, elements of a persistent set are chained through a map: each
 * entry's b holds the next element, and index counts returned elements against the map size. In
 * mode 2, elements of window.a are returned from position window.b up to, but not including,
 * window.c.
 */
package unnamed

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

class SequenceIterator2 : Iterator<Any?> {
    val mode: Int
    val source: Any
    var current: Any? = null
    var index: Int = 0

    constructor(initialIterator: Any?, set: Map<Any?, Any?>) {
        mode = 1
        current = initialIterator
        source = set
    }

    constructor(window: uL0) {
        mode = 2
        source = window
        current = window.a.iterator()
    }

    constructor(seed: TK) {
        mode = 0
        source = seed
        // In mode 0, index -2 means no value has been computed yet, -1 means the successor is
        // still due, 1 means a value is ready, and 0 means the sequence has ended.
        index = -2
    }

    fun computeNext() {
        val seed = source as TK
        val next = if (this.index == -2) {
            (seed.b as () -> Any?).invoke()
        } else {
            (seed.c as tP).invoke(current!!)
        }
        current = next
        this.index = if (next != null) 1 else 0
    }


    override fun hasNext(): Boolean {
        return when (mode) {
            0 -> {
                if (index < 0) {
                    computeNext()
                }
                index == 1
            }
            // Iteration stops after the map's size in elements, for example after three next calls
            // on a map of size 3.
            1 -> (index < (source as Map<*, *>).size)
            else -> {
                while (true) {
                    // Skipping happens lazily on the first call. With b=2 and c=5, positions 2, 3
                    // and 4 are returned. Iteration stops earlier if the inner iterator runs out.
                    if (index >= (source as uL0).b || !(current as Iterator<*>).hasNext()) {
                        break
                    }
                    (current as Iterator<*>).next()
                    index++
                }
                if (index >= (source as uL0).c || !(current as Iterator<*>).hasNext()) {
                    false
                } else {
                    true
                }
            }
        }
    }

    override fun next(): Any? {
        return when (mode) {
            0 -> {
                if (index < 0) {
                    computeNext()
                }
                if (index == 0) {
                    throw NoSuchElementException()
                }
                val result = current as Any
                // Setting -1 makes the next call compute the successor from the value just
                // returned.
                index = -1
                result
            }
            1 -> {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                val current = this.current
                index++
                val temp = (source as Map<*, *>)[current]

                // A missing entry means the stored element no longer finds its own key, which is
                // reported as a ConcurrentModificationException.
                if (temp == null) {
                    throw ConcurrentModificationException("Hash code of an element (${current}) has changed after it was added to the persistent set.")
                } else {
                    val t = temp as Y50
                    this.current = t.b
                    // Returns the element that was looked up, while this.current has already moved
                    // on to its successor.
                    current
                }
            }
            else -> {
                while (true) {
                    if (index >= (source as uL0).b || !(current as Iterator<*>).hasNext()) {
                        break
                    }
                    (current as Iterator<*>).next()
                    index++
                }
                val s = (source as uL0).c
                if (index >= s) {
                    throw NoSuchElementException()
                }
                // index counts every position taken from the inner iterator, whether skipped or
                // returned.
                index++
                (current as Iterator<*>).next()
            }
        }
    }

    /**
     * Every mode rejects removal.
     */
    fun remove() {
        when (mode) {
            0 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
