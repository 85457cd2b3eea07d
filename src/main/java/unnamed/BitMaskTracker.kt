package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class BitMaskTracker(val descriptor: SerialDescriptor, val readIfAbsent: BitReader) {
    /**
     *  Represents more compact form for bitMask when its size fits into Long bit width
     */
    // Using Long guarantees at least 64 bits in bitMask
    var bits: Long
    /**
     *  Represents form for bitMask when its size doesn't fit into Long bit width
     */
    val bitMasks: LongArray

    init {
        val fieldsCount = descriptor.elementsCount
        if (fieldsCount <= 64) {
            // Bits past the field count are preset to 1, so only real fields read unset; e.g. 3
            // fields leaves bits 0..2 clear. A shift by 64 would act as 0, hence 0L.
            bits = if (fieldsCount != 64) (-1L) shl fieldsCount else 0L
            bitMasks = EMPTY_LONGS // no elements
        } else {
            bits = 0L
            // The first 64 fields live in bits, e.g. 100 fields need one extra word.
            val arrayLength = (fieldsCount - 1).ushr(6) // 65..128 -> 1
            bitMasks = LongArray(arrayLength)
            if (fieldsCount and 63 != 0) {
                // If fieldsCount != k*64, last mask is incomplete.
                // Complete it by ones in absent bits, similar to `bits`
                val lastIndex = bitMasks.lastIndex
                // shl uses fieldsCount mod 64, so 100 fields sets bits 36..63.
                bitMasks[lastIndex] = ((-1L) shl fieldsCount)
            }
        }
    }

    companion object {
        val EMPTY_LONGS = LongArray(0)
    }

}
