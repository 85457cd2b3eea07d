/*
 * A segment of a lock-free channel buffer that holds fi.b slots in one AtomicReferenceArray, with
 * element and state cells interleaved. h maps an index to a slot and loops on its state. QY0 or
 * RY0 states are swapped with k for fi.j or fi.k, then the element is cleared and m runs. fi.j and
 * fi.k only clear the element, fi.g and fi.f retry, and fi.i, fi.d and fi.l return at once. Any
 * other state throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class ChannelSegment(id: Long, prev: ChannelSegment?, @JvmField val e: di?, pointers: Int) :
    QB0(id, prev, pointers) {
    // Each slot uses two cells: the element at index * 2 and its state at index * 2 + 1.
    @JvmField
    val f: AtomicReferenceArray<Any?> = AtomicReferenceArray(fi.b * 2)

    override fun g(): Int = fi.b

    override fun h(i: Int, mu: Mu) {
        // Indices from fi.b upward are on the sender side, so i = fi.b + 3 becomes slot 3 with
        // isSender true.
        val isSender = i >= fi.b
        val slotIdx = if (isSender) i - fi.b else i
        f.get(slotIdx * 2)
        while (true) {
            val cell = l(slotIdx)
            val e = this.e
            if (cell is QY0 || cell is RY0) {
                // A failed swap means another thread changed the state, so the loop reads it
                // again.
                if (!k(slotIdx, cell, if (isSender) fi.j else fi.k)) {
                    continue
                }
                n(slotIdx, null)
                // m gets !isSender, so only a receiver-side index reaches e.K.
                m(slotIdx, !isSender)
                if (isSender) {
                    e!!
                }
                return
            }
            if (cell === fi.j || cell === fi.k) {
                n(slotIdx, null)
                if (isSender) {
                    e!!
                }
                return
            }
            if (cell === fi.g || cell === fi.f) {
                continue
            }
            if (cell === fi.i || cell === fi.d || cell === fi.l) {
                return
            }
            error("unexpected state: $cell")
        }
    }

    // Retries while the state cell still holds the expected value.
    fun k(index: Int, expected: Any?, value: Any?): Boolean {
        val f = this.f
        val cellIdx = index * 2 + 1
        do {
            // The loop returns false only after reading a value other than expected.
            if (f.compareAndSet(cellIdx, expected, value)) {
                return true
            }
        } while (f.get(cellIdx) === expected)
        return false
    }

    fun l(index: Int): Any? = f.get(index * 2 + 1)

    fun m(index: Int, isReceiver: Boolean) {
        if (isReceiver) {
            val e = this.e
            // The index passed is c times fi.b plus the slot, so c = 2 and slot 3 give 2 * fi.b +
            // 3. i() runs on both paths.
            e!!.K(c * fi.b.toLong() + index)
        }
        i()
    }

    fun n(index: Int, value: Any?) {
        f.set(index * 2, value)
    }

    fun o(index: Int, value: O31?) {
        f.set(index * 2 + 1, value)
    }
}
