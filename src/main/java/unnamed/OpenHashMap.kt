/*
 * Provides lookup and whole-map operations for an open-addressing map from Int keys to nullable
 * values, with slot metadata packed into control bytes. containsKey and get share one probe: the
 * hash gives a seven-bit fingerprint and a start slot, eight control bytes are scanned at a time,
 * and keys are compared only at candidate slots. equals, hashCode and toString instead walk the
 * control words slot by slot. keys, values, control and mask must be set before any call.
 */
package unnamed

abstract class OpenHashMap {
    lateinit var keys: IntArray
    lateinit var values: Array<Any?>

    // One metadata byte per slot, eight to a word; a byte below 0x80 marks a full slot
    lateinit var control: LongArray
    var mask: Int = 0
    var size: Int = 0

    fun containsKey(key: Int): Boolean {
        // For an Int, hashCode is the key itself; the multiply and the xor with a 16-bit left
        // shift mix its bits before the low seven become the fingerprint and the rest the start
        // slot.
        val hashed = key.hashCode() * -862048943
        val spread = hashed xor (hashed shl 16)
        val fingerprint = spread and 0x7f
        val mask = this.mask
        var probeOffset = (spread ushr 7) and mask
        var probeStep = 0
        while (true) {
            val control = this.control
            val blockIdx = probeOffset shr 3
            val shift = (probeOffset and 7) shl 3
            // Reads eight control bytes starting at probeOffset even when it is unaligned; for
            // example, offset 11 takes five bytes from word 1 (shift 24) and three from word 2.
            // With shift 0 the mask term is 0, because a Long shift by 64 would leave the value
            // unshifted.
            val group = ((control[blockIdx + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (control[blockIdx] ushr shift)
            val matchBits = fingerprint * 72340172838076673L xor group
            // Candidate slots are marked by high bits, and each one is confirmed by comparing
            // keys, so only an exact key match returns true.
            var matches = matchBits.inv() and (matchBits - 72340172838076673L) and -9187201950435737472L
            while (matches != 0L) {
                // Trailing zeros shr 3 gives the byte offset within the group, masking wraps past
                // the table end, and matches and (matches - 1) drops the candidate just checked.
                val idx = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and mask
                if (keys[idx] == key) return true
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe
            if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) return false
            // The step grows by 8 each round, so probes visit p, p+8, p+24, p+48 and so on,
            // wrapped by mask.
            probeStep += 8
            probeOffset = (probeOffset + probeStep) and mask
        }
    }

    operator fun get(key: Int): Any? {
        val hashed = key.hashCode() * -862048943
        val spread = hashed xor (hashed shl 16)
        val fingerprint = spread and 0x7f
        val mask = this.mask
        var probeOffset = (spread ushr 7) and mask
        var probeStep = 0
        while (true) {
            val control = this.control
            val blockIdx = probeOffset shr 3
            val shift = (probeOffset and 7) shl 3
            val group = ((control[blockIdx + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (control[blockIdx] ushr shift)
            val matchBits = fingerprint * 72340172838076673L xor group
            var matches = matchBits.inv() and (matchBits - 72340172838076673L) and -9187201950435737472L
            while (matches != 0L) {
                val idx = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and mask
                // This is the same probe as containsKey; a null result means either no entry or an
                // entry holding null, which is why equals also calls containsKey.
                if (keys[idx] == key) return values[idx]
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe
            if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) return null
            probeStep += 8
            probeOffset = (probeOffset + probeStep) and mask
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is OpenHashMap) return false
        // Equal sizes make a one-way check enough: once every entry here is found with an equal
        // value in other, other cannot hold any extra keys.
        if (other.size != size) return false
        val keys = this.keys
        val values = this.values
        val control = this.control
        val lastBlock = control.size - 2
        if (lastBlock >= 0) {
            var blockIdx = 0
            while (true) {
                var block = control[blockIdx]
                if ((block.inv() shl 7) and block and -9187201950435737472L != -9187201950435737472L) {
                    // Every word except the last yields 8 slots. At lastBlock the difference is 0,
                    // its inv is -1, and ushr 31 gives 1, so only 7 slots are read and the walk
                    // then stops.
                    val bitCount = 8 - (blockIdx - lastBlock).inv().ushr(31)
                    for (slot in 0 until bitCount) {
                        // The low byte is the current slot's control byte; block shifts right by 8
                        // per slot, and pos is blockIdx * 8 + slot.
                        if ((block and 255L) < 128L) {
                            val pos = (blockIdx shl 3) + slot
                            val key = keys[pos]
                            val value = values[pos]
                            if (value == null) {
                                // A null value must match a null mapping, so other[key] being null
                                // is not enough on its own and absence is ruled out separately.
                                if (other[key] != null || !other.containsKey(key)) return false
                            } else {
                                if (value != other[key]) return false
                            }
                        }
                        block = block.ushr(8)
                    }
                    if (bitCount != 8) break
                }
                if (blockIdx == lastBlock) break
                blockIdx++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        val keys = this.keys
        val values = this.values
        val control = this.control
        val lastBlock = control.size - 2
        var hash = 0
        if (lastBlock >= 0) {
            var blockIdx = 0
            while (true) {
                var block = control[blockIdx]
                if ((block.inv() shl 7) and block and -9187201950435737472L != -9187201950435737472L) {
                    val bits = 8 - (blockIdx - lastBlock).inv().ushr(31)
                    for (slot in 0 until bits) {
                        if ((block and 255L) < 128L) {
                            val pos = (blockIdx shl 3) + slot
                            val key = keys[pos]
                            val value = values[pos]
                            // Summing key xor value hash ignores slot order, so maps with the same
                            // entries hash alike whatever their layout; a null value contributes
                            // only the key.
                            hash += key.hashCode() xor (value?.hashCode() ?: 0)
                        }
                        block = block.ushr(8)
                    }
                    if (bits != 8) break
                }
                if (blockIdx == lastBlock) break
                blockIdx++
            }
        }
        return hash
    }

    override fun toString(): String {
        // Returns before touching the lateinit arrays.
        if (size == 0) return "{}"
        val sb = StringBuilder("{")
        val keys = this.keys
        val values = this.values
        val control = this.control
        val lastBlock = control.size - 2
        if (lastBlock >= 0) {
            var blockIdx = 0
            var appended = 0
            while (true) {
                var block = control[blockIdx]
                if ((block.inv() shl 7) and block and -9187201950435737472L != -9187201950435737472L) {
                    val bits = 8 - (blockIdx - lastBlock).inv().ushr(31)
                    for (slot in 0 until bits) {
                        if ((block and 255L) < 128L) {
                            val pos = (blockIdx shl 3) + slot
                            val key = keys[pos]
                            val value = values[pos]
                            sb.append(key).append("=")
                            // A map stored inside itself prints (this) instead of recursing.
                            sb.append(if (value === this) "(this)" else value)
                            // Counting printed entries puts separators only between entries, never
                            // after the last one.
                            appended++
                            if (appended < size) sb.append(", ")
                        }
                        block = block.ushr(8)
                    }
                    if (bits != 8) break
                }
                if (blockIdx == lastBlock) break
                blockIdx++
            }
        }
        sb.append('}')
        return sb.toString()
    }
}
