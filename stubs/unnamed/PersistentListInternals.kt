package unnamed

/*
 * Stand-ins for the internal AbstractListIterator and trie index of Compose runtime's copy of
 * kotlinx.collections.immutable, which the runtime keeps internal; only what the copy TrieIterator calls.
 */
abstract class IndexedListIterator(var position: Int, val size: Int) : ListIterator<Any?> {
    override fun hasNext() = position < size
    override fun hasPrevious() = position > 0
    override fun nextIndex() = position
    override fun previousIndex() = position - 1
}

/** The 5-bit slot of [index] at the trie level [shift]. */
fun SpacerComposable.indexSegment(index: Int, shift: Int) = (index shr shift) and 31
