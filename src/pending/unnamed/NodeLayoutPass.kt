/*
 * Reconciles a newly measured item list against items tracked from earlier passes. placeItems
 * refreshes each item's placeable entries, removes every listed item's key from objectMap and
 * collects the leftover keys in objectSet; start and end lists are sorted with the previous
 * container, before and after lists with the current one, and before and after items are then
 * spliced around the list. lastContainer carries the container from one call to the next.
 */
package unnamed

import java.util.ArrayList

class NodeLayoutPass {

    /**
     * Container from the previous placeItems call; while it is null the start and end sorting is
     * skipped.
     */
    var lastContainer: ItemContainer? = null
    /**
     * placeItems removes the entry of every item it is given, so remaining entries belong to items
     * absent from the latest list.
     */
    val objectMap = ObjectHashMap()
    val objectSet = OpenAddressingSet()
    val startPending = ArrayList<LayoutItem>()
    val endPending = ArrayList<LayoutItem>()
    val beforeList = ArrayList<LayoutItem>()
    val afterList = ArrayList<LayoutItem>()
    val placementListener: ContextElement2 = LayoutPassObserver(this)
    val pendingNodes = ArrayList<LayoutItem>()

    companion object {
        @JvmStatic
        fun consumeOffset(offsets: IntArray, item: LayoutItem): Int {
            val measured = item as MeasuredItem
            offsets[0] += measured.size
            return maxOf(0, offsets[0])
        }
    }

    fun firstPinnedOffset(): Long {
        val pending = pendingNodes
        if (pending.size > 0) {
            StringBuilders.consume(pending[0])
            throw NullPointerException()
        }
        return 0L
    }

    fun placeItems(
        width: Int,
        height: Int,
        list: ArrayList<LayoutItem>,
        container: ItemContainer,
        layoutContext: LayoutContext,
        fromStart: Boolean,
        skipAnimation: Boolean,
        minOffset: Int,
        maxOffset: Int
    ) {
        // Captured before overwriting so the start and end lists can be ordered by the previous
        // pass's container.
        val previousContainer = lastContainer
        lastContainer = container
        val size = list.size
        for (index in 0 until size) {
            val item = list[index] as MeasuredItem
            val entryCount = item.placeables.size
            for (j in 0 until entryCount) {
                (item.placeables[j] as ItemEntry).update()
            }
        }
        val map = objectMap
        // Nothing tracked from earlier passes: return before the scratch lists are touched, so the
        // list is not spliced.
        if (map.isEmpty()) {
            clearRemovedNodes()
            return
        }
        val firstItem = ListSlicer.firstOrNull(list)
        // True unless fromStart is false and skipAnimation is true; it gates only the start and
        // end sorting.
        val flag = !(!fromStart && skipAnimation)
        val keys = map.keys
        val metadata = map.metadata
        val lastGroup = metadata.size - 2
        val set = objectSet
        // Walk the occupied slots of the hash table, eight control bytes per group
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                    // 8 for each group before the last, 7 for the last: when group equals
                    // lastGroup, 0.inv() is -1 and ushr 31 gives 1; earlier groups give a negative
                    // difference, a non-negative inverse and a shift of 0.
                    val slots = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slot in 0 until slots) {
                        // Only slots whose low control byte is below 128 count as occupied and
                        // have their key copied.
                        if ((word and 0xffL) < 128L) {
                            set.add(keys[(group shl 3) + slot])
                        }
                        word = word shr 8
                    }
                    if (slots != 8) break
                }
                if (group == lastGroup) break
                group++
            }
        }
        // Removing each listed key from the set and the map leaves in the set only keys tracked
        // earlier but missing from this list.
        val count = list.size
        for (index in 0 until count) {
            val item = list[index] as MeasuredItem
            set.remove(item.key)
            val entryCount = item.placeables.size
            for (j in 0 until entryCount) {
                (item.placeables[j] as ItemEntry).update()
            }
            StringBuilders.consume(objectMap.remove(item.key))
        }
        val offsets = IntArray(1)
        val end = endPending
        val start = startPending
        if (flag) {
            if (previousContainer != null) {
                if (!start.isEmpty()) {
                    if (start.size > 1) {
                        // Start items use the previous container's comparator with mode 2, end
                        // items mode 0; one-element lists skip sorting.
                        ListSorting.sortWith(start, ItemComparator(previousContainer, 2))
                    }
                    if (start.size > 0) {
                        val item = start[0]
                        consumeOffset(offsets, item)
                        val measured = item as MeasuredItem
                        val info = map.get(measured.key)!!
                        StringBuilders.consume(info)
                        measured.getOffset(0)
                        throw NullPointerException()
                    }
                    CommonUtils.fill(0, offsets)
                }
                if (!end.isEmpty()) {
                    if (end.size > 1) {
                        ListSorting.sortWith(end, ItemComparator(previousContainer, 0))
                    }
                    if (end.size > 0) {
                        val item = end[0]
                        consumeOffset(offsets, item)
                        val measured = item as MeasuredItem
                        val info = map.get(measured.key)!!
                        StringBuilders.consume(info)
                        measured.getOffset(0)
                        throw NullPointerException()
                    }
                    CommonUtils.fill(0, offsets)
                }
            }
        }
        val elements = set.elements
        val setMetadata = set.metadata
        val lastSetGroup = setMetadata.size - 2
        val after = afterList
        val before = beforeList
        if (lastSetGroup >= 0) {
            var group = 0
            while (true) {
                var word = setMetadata[group]
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                    val slots = 8 - ((group - lastSetGroup).inv() ushr 31)
                    for (slot in 0 until slots) {
                        if ((word and 0xffL) < 128L) {
                            StringBuilders.consume(map.get(elements[(group shl 3) + slot]))
                        }
                        word = word shr 8
                    }
                    if (slots != 8) break
                }
                if (group == lastSetGroup) break
                group++
            }
        }
        if (!before.isEmpty()) {
            if (before.size > 1) {
                // Before items use the current container's comparator with mode 3, after items
                // mode 1.
                ListSorting.sortWith(before, ItemComparator(container, 3))
            }
            if (before.size > 0) {
                val item = before[0]
                val info = map.get((item as MeasuredItem).key)!!
                StringBuilders.consume(info)
                consumeOffset(offsets, item)
                if (fromStart) {
                    val edgeItem = ListSlicer.first(list) as MeasuredItem
                    edgeItem.getOffset(0)
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            CommonUtils.fill(0, offsets)
        }
        if (!after.isEmpty()) {
            if (after.size > 1) {
                ListSorting.sortWith(after, ItemComparator(container, 1))
            }
            if (after.size > 0) {
                val item = after[0]
                val info = map.get((item as MeasuredItem).key)!!
                StringBuilders.consume(info)
                consumeOffset(offsets, item)
                throw NullPointerException()
            }
        }
        // Sorted before [a, b] and after [x] around [m, n] give [b, a, m, n, x].
        before.reverse()
        list.addAll(0, before)
        list.addAll(after)
        // Scratch collections are emptied for the next pass; objectMap keeps its remaining
        // entries.
        start.clear()
        end.clear()
        before.clear()
        after.clear()
        set.clear()
    }

    /**
     * Walks objectMap's values with the same group scan as placeItems and then empties the map; an
     * empty map is left as it is.
     */
    fun clearRemovedNodes() {
        val map = objectMap
        if (map.isNotEmpty()) {
            val values = map.values
            val metadata = map.metadata
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                        val slots = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slots) {
                            if ((word and 0xffL) < 128L) {
                                StringBuilders.consume(values[(group shl 3) + slot])
                                throw NullPointerException()
                            }
                            word = word shr 8
                        }
                        if (slots != 8) break
                    }
                    if (group == lastGroup) break
                    group++
                }
            }
            map.clear()
        }
    }
}
