/*
 * Helpers over a flat IntArray of five ints per record, plus a binary search over anchors whose
 * negative locations count back from the text end.
 */
package unnamed

import java.util.ConcurrentModificationException

/**
 * Record index 2 reads slots[13].
 */
internal fun readSlot3(index: Int, slots: IntArray): Int =
    slots[index * 5 + 3]

/**
 * A miss becomes its insertion point, so -3 turns into 2.
 */
internal fun ArrayList<Anchor>.indexOfOrInsertion(
    element: Int,
    textLength: Int,
): Int = binarySearchByOffset(element, textLength).let { result ->
    if (result >= 0) result else -(result + 1)
}

// Slot 4 plus the bit count of slot 1 shifted right by 28.
internal fun countSetSlots(index: Int, slots: IntArray): Int =
    slots[index * 5 + 4] +
        (slots[index * 5 + 1] shr 28).countOneBits()

// Replaces the low 26 bits of slot 1, keeping its top 6 bits.
internal fun setSlotBits(index: Int, bits: Int, slots: IntArray) {
    slots[index * 5 + 1] =
        (slots[index * 5 + 1] and 0xFC000000.toInt()) or bits
}

internal fun ArrayList<Anchor>.binarySearchByOffset(
    element: Int,
    textLength: Int,
): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // ushr keeps the midpoint non-negative even if lo + hi overflows.
        val mid = (lo + hi).ushr(1)
        val bpOffset = this[mid].location
        // With textLength 10, a location of -2 resolves to 8. The list must be sorted by resolved
        // offset.
        val resolved = if (bpOffset < 0) bpOffset + textLength else bpOffset
        when {
            resolved < element -> lo = mid + 1
            resolved > element -> hi = mid - 1
            else -> return mid
        }
    }
    return -(lo + 1)
}

internal fun throwConcurrentModification() {
    throw ConcurrentModificationException()
}
