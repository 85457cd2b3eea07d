/*
 * Iterates through a sequence-backed base iterator; remove deletes the tracked index from the
 * owner's storage, then resets it to -1 so a repeated call does nothing.
 */
package unnamed

class BufferedIterator<E>(
    val owner: BufferedAppendable<E, *>
) : MutableIterator<E> {

    var index = -1
    val baseIterator = commonEmptyIterator<E>(BufferedIteratorSequence(owner, this, null))

    override fun hasNext(): Boolean = baseIterator.hasNext()
    override fun next(): E = baseIterator.next()

    override fun remove() {
        if (index != -1) {
            owner.storage.removeAt(index)
            index = -1
        }
    }
}
