/*
 * Bidirectional iterator over a trie stored as nested arrays. path holds one array per level, from
 * the root at index 0 to the leaf at depth - 1, and the low five bits of position index the leaf.
 * next and previous move position and re-fetch only the levels chosen by alignPath. leafExhausted
 * marks the end state, where path still points at the last element's leaf.
 */
package unnamed

import java.util.NoSuchElementException

class TrieIterator(
    root: Array<Any?>,
    currentSize: Int,
    size: Int,
    initialDepth: Int,
) : IndexedListIterator(currentSize, size) {

    var depth = initialDepth
    var path: Array<Any?> = arrayOfNulls(depth)
    var leafExhausted = false

    init {
        path[0] = root
        // Starting at the end builds the path for the last element: with currentSize 5 and size 5,
        // fillPath gets 4 and leafExhausted is true.
        var index = if (currentSize == size) 1 else 0
        leafExhausted = index == 1
        fillPath(currentSize - index, 1)
    }

    val currentValue: Any?
        get() {
            val end = position and 0x1F
            return path[depth - 1].let { it as Array<Any?> }[end]
        }

    fun fillPath(index: Int, startDepth: Int) {
        // Each level below startDepth uses 5 fewer bits of shift: depth 3 with startDepth 1 uses
        // 10 for level 1 and 5 for level 2.
        var shift = (depth - startDepth) * 5
        for (i in startDepth until depth) {
            val parent = path[i - 1] as Array<Any?>
            val childIndex = SpacerComposable.indexSegment(index, shift)
            path[i] = parent[childIndex]
            shift -= 5
        }
    }

    fun alignPath(index: Int) {
        var startDepth = 0
        while (SpacerComposable.indexSegment(position, startDepth) == index) {
            startDepth += 5
        }
        // A zero startDepth means no segment matched, so the current leaf is kept.
        if (startDepth > 0) {
            val bottomDepth = depth - startDepth / 5 - 1

            // depths are existing and not null here
            fillPath(position, bottomDepth + 1) // +1 is intended here
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val index = position
        val result = currentValue
        position = index + 1
        // Stepping onto size only sets leafExhausted, leaving the path on the last leaf.
        if (index + 1 == size) {
            leafExhausted = true
        } else {
            alignPath(0)
        }
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        position -= 1
        // Coming back from the end, path already points at the last element's leaf, so no
        // realignment is needed.
        if (leafExhausted) {
            leafExhausted = false
            return currentValue
        }
        alignPath(0b11111)
        return currentValue
    }
}
