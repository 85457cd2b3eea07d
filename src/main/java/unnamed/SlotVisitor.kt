/*
 * Lazily yields every slot whose control byte marks it full, scanning the set's control words as
 * groups of eight bytes.
 */
package unnamed

public class SlotVisitor(private val owner: ScatterSetWrapper) {
    public suspend fun SequenceScope<Any?>.visitFullSlots() {
        val table = owner.set
        val slots = table.slots
        val control = table.controls
        val lastGroup = control.size - 2
        if (lastGroup < 0) {
            return
        }

        var group = 0
        while (true) {
            var word = control[group]

            // Skip groups whose eight control bytes are all empty or deleted
            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // Gives 8 for every group before lastGroup and 7 for lastGroup itself, e.g. group
                // 0 with lastGroup 2 gives 8, group 2 gives 7.
                val count = 8 - ((group - lastGroup).inv() ushr 31)

                for (index in 0 until count) {
                    // A low byte below 128 has its high bit clear, which marks a full slot.
                    if ((word and 0xffL) < 128L) {
                        yield(slots[(group shl 3) + index])
                    }
                    word = word shr 8
                }

                if (count != 8) {
                    return
                }
            }

            if (group == lastGroup) {
                return
            }
            group++
        }
    }
}
