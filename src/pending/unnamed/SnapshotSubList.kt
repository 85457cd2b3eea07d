/*
 * A mutable view over the range offset to offset+length of a snapshot-backed list. It forwards
 * reads and writes to the source with shifted indices. It stores a structure hash of the source
 * and rechecks it before most operations, throwing ConcurrentModificationException when the source
 * changed by any other route. Each successful write through the view refreshes the hash and
 * adjusts length. retainAll instead rewrites the source's state record directly, in a retry loop.
 */
package unnamed

import java.util.ConcurrentModificationException
import kotlin.jvm.internal.Ref

class SnapshotSubList(
    private val source: Listeners,
    private val offset: Int,
    end: Int,
) : MutableList<Any?> {

    /**
     * Tracked separately from the source, so offset 2 and end 5 give a view of 3 elements at
     * source indices 2 to 4.
     */
    private var length: Int = end - offset
    /**
     * Captured at construction, so a change made directly to the source, or through another view,
     * makes the next checked call throw.
     */
    private var structureHash: Int = SnapshotListUtils.structureHash(source)

    override val size: Int
        get() = length

    override fun add(element: Any?): Boolean {
        checkForComodification()
        // Inserting at offset+length places the element just after the view's last one, shifting
        // later source elements right.
        source.add(offset + length, element)
        length += 1
        structureHash = SnapshotListUtils.structureHash(source)
        return true
    }

    override fun add(index: Int, element: Any?) {
        checkForComodification()
        source.add(offset + index, element)
        length += 1
        structureHash = SnapshotListUtils.structureHash(source)
    }

    override fun addAll(elements: Collection<Any?>): Boolean = addAll(length, elements)

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        checkForComodification()
        // Length and hash change only when the source reports a change, so an empty collection
        // leaves both untouched.
        val result = source.addAll(index + offset, elements)
        if (result) {
            length += elements.size
            structureHash = SnapshotListUtils.structureHash(source)
        }
        return result
    }

    override fun clear() {
        // Clearing an empty view skips the comodification check and never throws.
        if (length > 0) {
            checkForComodification()
            source.removeRange(offset, length + offset)
            length = 0
            structureHash = SnapshotListUtils.structureHash(source)
        }
    }

    override fun contains(element: Any?): Boolean = indexOf(element) >= 0

    override fun containsAll(elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) return true
        return elements.all { contains(it) }
    }

    override fun get(index: Int): Any? {
        checkForComodification()
        SnapshotListUtils.checkIndex(index, length)
        return source[index + offset]
    }

    override fun indexOf(element: Any?): Int {
        checkForComodification()
        // Only the view's range is scanned, and the index returned is relative to the view: with
        // offset 2, a match at source index 4 returns 2.
        for (i in offset until length + offset) {
            if (element == source[i]) {
                return i - offset
            }
        }
        return -1
    }

    override fun isEmpty(): Boolean = length == 0

    override fun iterator(): MutableIterator<Any?> = listIterator(0)

    override fun lastIndexOf(element: Any?): Int {
        checkForComodification()
        var i = length - 1 + offset
        while (i >= offset) {
            if (element == source[i]) {
                return i - offset
            }
            i--
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<Any?> = listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        checkForComodification()
        // The iterator starts one before the requested index and works through this view, so its
        // operations get the same checks.
        val current = Ref.IntRef()
        current.element = index - 1
        return StateListIterator(current, this)
    }

    override fun remove(element: Any?): Boolean {
        val i = indexOf(element)
        if (i >= 0) {
            removeAt(i)
            return true
        } else {
            return false
        }
    }

    /**
     * Each element removes at most one occurrence, so a view [a, a] after removeAll([a]) still
     * holds [a].
     */
    override fun removeAll(elements: Collection<Any?>): Boolean {
        var result = false
        elements.forEach {
            if (remove(it)) {
                result = true
            }
        }
        return result
    }

    override fun removeAt(index: Int): Any? {
        checkForComodification()
        val i = offset + index
        val result = source.removeAt(i)
        length--
        structureHash = SnapshotListUtils.structureHash(source)
        return result
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        checkForComodification()
        // end is fixed before the loop, and the retain step runs on a builder copy of the current
        // persistent list.
        val end = length + offset
        val startSize = source.size
        var updated = false
        do {
            var modification = 0
            var current: ImmutableItemList? = null
            // The modification count and list are read together, so attemptUpdate can refuse the
            // write if another writer changed the list in between, which repeats the loop on a
            // fresh copy.
            synchronized(SnapshotListUtils.sync) {
                val record = Snapshots.readable(source.firstStateRecord as StateListRecord) as StateListRecord
                modification = record.modification
                current = record.list
            }
            val builder = current!!.builder()
            builder.subList(offset, end).retainAll(elements)
            val newList = builder.build()
            // Nothing was removed, so there is nothing to write back
            if (newList == current) break
            val firstRecord = source.firstStateRecord as StateListRecord
            val snapshot = synchronized(Snapshots.lock) {
                val writeSnapshot = Snapshots.currentSnapshot()
                updated = SnapshotListUtils.attemptUpdate(
                    Snapshots.writableRecord(firstRecord, source, writeSnapshot) as StateListRecord,
                    modification,
                    newList,
                    true
                )
                writeSnapshot
            }
            // The write is reported after every attempt, successful or not.
            Snapshots.notifyWrite(snapshot, source)
        } while (!updated)
        // The removed count comes from source sizes, so a source going from 10 to 7 shrinks length
        // by 3.
        val removed = startSize - source.size
        if (removed > 0) {
            structureHash = SnapshotListUtils.structureHash(source)
            length -= removed
        }
        return removed > 0
    }

    override fun set(index: Int, element: Any?): Any? {
        SnapshotListUtils.checkIndex(index, length)
        checkForComodification()
        val result = source.set(index + offset, element)
        structureHash = SnapshotListUtils.structureHash(source)
        return result
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        // Bounds are relative to this view, but the new view's offsets are absolute: with offset
        // 2, subList(1, 3) covers source indices 3 and 4.
        if (!(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= length)) {
            PreconditionFailures.fail("fromIndex or toIndex are out of bounds")
        }
        checkForComodification()
        return SnapshotSubList(source, fromIndex + offset, toIndex + offset)
    }

    /**
     * Any difference between the stored hash and the source's current hash counts as an outside
     * change.
     */
    private fun checkForComodification() {
        if (SnapshotListUtils.structureHash(source) != structureHash) {
            throw ConcurrentModificationException()
        }
    }
}
