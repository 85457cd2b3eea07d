/*
 * Serves as one iterator with two behaviours, chosen by the mode that each constructor sets. It
 * either maps each element of a MappedSequence through its transform, or walks a view hierarchy
 * depth-first in pre-order. In tree mode, state is a stack of parent iterators. next descends into
 * a ViewGroup that has children by pushing the current iterator, and after a leaf it pops until it
 * finds an iterator with items left.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

// Mode 0 maps the elements of a sequence; mode 1 walks a view tree depth-first.
class MappedViewIterator : Iterator<Any?> {
    val mode: Int

    val state: Any

    constructor(state: MappedSequence) {
        mode = 0
        this.state = state
        iterator = state.source.iterator()
    }

    /**
     * This is always the iterator currently being read; in tree mode it is swapped as the walk
     * moves between levels.
     */
    lateinit var iterator: Iterator<Any?>

    constructor(source: ChildViewIterator) {
        mode = 1
        state = mutableListOf<Any?>()
        iterator = source
    }

    /**
     * In tree mode this stays correct because next never leaves an exhausted iterator current
     * while the stack still holds a parent.
     */
    override fun hasNext() = iterator.hasNext()

    override fun next(): Any? {
        when (mode) {
            0 -> {
                return (state as MappedSequence).transform.invoke(iterator.next())
            }
            else -> {
                val viewObject = iterator.next() as View
                val localGroup = if (viewObject is ViewGroup) {
                    viewObject
                } else {
                    null
                }
                val childGroup = localGroup?.let { ChildViewIterator(it) }

                val stackStore = state as MutableList<Any?>
                if (childGroup != null
                    && childGroup.hasNext()
                ) {
                    stackStore.add(iterator)
                    iterator = childGroup
                } else {
                    // Climb back to the nearest parent that still has children left.
                    while (!iterator.hasNext() && stackStore.isNotEmpty()) {
                        iterator = (stackStore.last() as Iterator<Any?>)
                        stackStore.removeAt(stackStore.lastIndex)
                    }
                }
                return viewObject
            }
        }
    }
}
