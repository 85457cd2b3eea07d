/*
 * A MutableSet view over an OpenHashTable that passes most operations straight to the table.
 * addAll and removeAll work on the table's arrays directly. addAll appends new elements to the
 * table's insertion-order list, and removeAll repeats the group probe to find each element and
 * remove it by index. Both report a change by comparing the size before and after. Equality holds
 * only against another view whose table is equal.
 */
package unnamed

public class OpenHashSetView<T>(
    table: OpenHashTable<T>,
) : MutableSet<T> {
    val table: OpenHashTable<T>
    val mutableTable: OpenHashTable<T>
    init {
        this.table = table
        mutableTable = table
    }

    override fun add(element: T): Boolean = mutableTable.add(element)

    override fun addAll(elements: Collection<T>): Boolean {
        val prevSize = mutableTable.size
        for (it in elements) {
            // Store at the probed slot and link the node after the current tail
            val sizeBeforeInsert = mutableTable.size
            // The size check below relies on findInsertIndex raising size only when it reserves a
            // new slot.
            val index = mutableTable.findInsertIndex(it)
            // An element already present keeps its slot and its place in the list.
            if (mutableTable.size == sizeBeforeInsert) {
                continue
            }
            mutableTable.elements[index] = it
            val nodes = mutableTable.nodes
            val tail = mutableTable.tail
            // Each node packs the previous index in bits 0 to 30 and the next index in bits 31 to
            // 61, where Int.MAX_VALUE means none. The new tail gets the old tail as its previous
            // node and an all-ones next field.
            nodes[index] = (tail.toLong() and 0x7fffffffL) or 0x3fffffff80000000L
            if (tail != Int.MAX_VALUE) {
                // Only the old tail's next field is rewritten, and its previous bits are kept.
                nodes[tail] = ((index.toLong() and 0x7fffffffL) shl 31) or (nodes[tail] and 0x3fffffff80000000L.inv())
            }
            mutableTable.tail = index
            if (mutableTable.head == Int.MAX_VALUE) {
                mutableTable.head = index
            }
        }
        return prevSize != mutableTable.size
    }

    override fun clear() { mutableTable.clear() }

    override fun contains(element: T): Boolean = table.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean =
        elements.all { table.contains(it) }

    override fun equals(other: Any?): Boolean =
        if (other === this) {
            true
        } else if (other is OpenHashSetView<*>) {
            table == other.table
        } else {
            false
        }

    override fun hashCode(): Int = table.hashCode()

    override fun isEmpty(): Boolean = table.size == 0

    override fun iterator(): MutableIterator<T> = OpenHashSetIterator(this)

    override fun remove(element: T): Boolean = mutableTable.remove(element)

    override fun removeAll(elements: Collection<T>): Boolean {
        val prevSize = mutableTable.size
        for (it in elements) {
            // Probe the metadata in groups of eight slots to find the element
            val hash = (it?.hashCode() ?: 0) * -862048943
            val spread = hash xor (hash shl 16)
            // The low 7 bits form the tag stored in metadata, and the remaining bits choose the
            // starting probe offset.
            val h2 = spread and 0x7f
            val mask = mutableTable.capacityMask
            var probeOffset = (spread ushr 7) and mask
            var probeIndex = 0
            var index = -1
            probe@ while (true) {
                val metadata = mutableTable.metadata
                val slot = probeOffset shr 3
                val shift = (probeOffset and 7) shl 3
                // Reads eight one-byte metadata entries from probeOffset, joining two longs when
                // the offset is not a multiple of eight. The sign mask zeroes the second word when
                // shift is 0.
                val group = (((-shift.toLong()) shr 63) and (metadata[slot + 1] shl (64 - shift))) or (metadata[slot] ushr shift)
                val matches = (h2 * 72340172838076673L) xor group
                // Bytes of group equal to h2 become zero after the xor, and this test sets the
                // high bit of each such byte. Possible false hits are filtered by the equality
                // check below.
                var candidates = matches.inv() and (matches - 72340172838076673L) and 0x7f7f7f7f7f7f7f7fL.inv()
                while (candidates != 0L) {
                    val candidate = ((candidates.countTrailingZeroBits() shr 3) + probeOffset) and mask
                    if (mutableTable.elements[candidate] == it) {
                        index = candidate
                        break@probe
                    }
                    candidates = candidates and (candidates - 1L)
                }
                // An empty slot in the group ends the search, because the element would have been
                // stored before it. In that case index stays -1.
                if ((group and (group.inv() shl 6) and 0x7f7f7f7f7f7f7f7fL.inv()) != 0L) {
                    break
                }
                probeIndex += 8
                // The step grows by 8 each round, giving offsets of +8, then +16, and so on, with
                // the mask wrapping them around the table.
                probeOffset = (probeOffset + probeIndex) and mask
            }
            if (index >= 0) {
                mutableTable.removeElementAt(index)
            }
        }
        return prevSize != mutableTable.size
    }

    override fun retainAll(elements: Collection<T>): Boolean
        = mutableTable.retainAll(elements)

    override val size: Int
        get() = table.size

    override fun toString(): String = table.toString()
}
