/*
 * Walks a map builder's entries through an EntryTraversal created with eight cursors, and hands
 * hasNext, next and remove straight to that traversal.
 */
package unnamed

/**
 * Mutable iterator over map entries.
 */
class EntryIterator2(builder: MapBuilder) : Iterator<Map.Entry<*, *>>,
    MutableIterator<Map.Entry<*, *>> {
    val entries = EntryTraversal(builder, Array<NodeCursor>(8) { EntryCursor(this) })

    override fun hasNext(): Boolean = entries.hasMore

    override fun next(): Map.Entry<*, *> = entries.next() as Map.Entry<*, *>

    override fun remove() {
        entries.remove()
    }
}
