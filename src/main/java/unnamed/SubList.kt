/*
 * Presents a read-only window onto another list without copying it, so every read is forwarded to
 * the source.
 */
package unnamed

import java.util.RandomAccess

class SubList<out E>(
    private val source: AbstractReadOnlyList<E>,
    private val offset: Int,
    toIndex: Int
) : AbstractReadOnlyList<E>(), RandomAccess {

    private var subSize: Int = 0

    init {
        checkFromToIndex(offset, toIndex, source.size)
        this.subSize = toIndex - offset
    }

    override val size: Int
        get() = subSize

    override fun get(index: Int): E {
        // With offset 2 and toIndex 5, size is 3 and get(1) reads source[3]; index 3 throws here.
        if (index < 0 || index >= subSize) {
            throw IndexOutOfBoundsException("index: $index, size: $subSize")
        }
        return source[offset + index]
    }
}
