/*
 * Reads the state afresh through current() on every call. Work happens only when seenCount differs
 * from the host's handler count; seenCount itself is not written back here.
 */
package unnamed

/**
 * When the handler count differs from the one last seen, marks every
 * occupied slot and schedules the node for an update.
 */
internal class TableCleanupLambda(private val state: TableStateHolder) : () -> Unit {

    override fun invoke() {
        val current = state.current()
        val node = current.node
        if (current.seenCount != ((node.host() as HostState).handlers as HandlerList).count) {
            val slots = current.slots
            val elements = slots.elements
            val metadata = slots.metadata
            // metadata packs eight one-byte slot controls into each long, and the loop covers
            // groups 0 through lastIndex.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var index = 0
                while (true) {
                    var slot = metadata[index]
                    if ((((slot.inv() shl 7) and slot) and -9187201950435737472L) != -9187201950435737472L) {
                        // Gives 8 for every group before lastIndex and 7 for lastIndex: with index
                        // 3 and lastIndex 5, (-2).inv() = 1 and ushr 31 gives 0; at lastIndex,
                        // 0.inv() = -1 and ushr 31 gives 1.
                        val count = 8 - (((index - lastIndex).inv()) ushr 31)
                        for (j in 0 until count) {
                            // A control byte below 128 marks an occupied slot, and its element
                            // sits at index * 8 + j.
                            if ((slot and 255L) < 128) {
                                val probationSlot = elements[(index shl 3) + j] as SlotEntry.ProbationSlot
                                probationSlot.marked = true
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) break
                    }
                    if (index == lastIndex) break
                    index++
                }
            }
            // An anchored node that is already pending, or an unanchored node that is already
            // scheduled, is left alone.
            if (node.anchor != null) {
                if (!node.status.pending) {
                    ViewGroupState.scheduleAnchored(node, false, 7)
                }
            } else if (!node.isScheduled()) {
                ViewGroupState.schedule(node, false, 7)
            }
        }
    }
}
