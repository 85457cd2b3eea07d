package unnamed

class SequenceIterator(@JvmField val owner: Me0) : MutableIterator<Any?> {
    // Index of the element last returned, or -1 when there is none to remove.
    @JvmField
    var current: Int = -1

    @JvmField
    val iterator: Iterator<Any?> = iterator(Ke0(owner, this, null))

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): Any? = iterator.next()

    /**
     * A second remove without a new current index does nothing, because current is reset to -1.
     */
    override fun remove() {
        val idx = current
        if (idx != -1) {
            owner.b.removeAt(idx)
            current = -1
        }
    }
}
