/*
 * Open-addressing hash map that keeps keys and values in parallel arrays and one control byte per
 * slot, packed eight to a Long, so a probe checks eight slots per word. A key's hash is split into
 * a probe start (the bits above the low seven) and a 7-bit tag stored in the control byte; lookups
 * compare the tag against a whole group at once and then confirm with key equality. put goes
 * through findKeyIndex, which claims a slot for a new key and rehashes in place or grows when
 * growthLeft reaches zero. lookup removes an entry through removeAt, which leaves a deleted marker
 * so later probes still run past it.
 */
package unnamed

class ObjectHashMap(capacity: Int = DefaultCapacity) : AbstractHashMap() {
    /**
     * Number of never-used slots that can still be filled before findKeyIndex must rehash or grow;
     * reusing a deleted slot does not lower it.
     */
    @JvmField
    var growthLeft: Int = 0

    /**
     * The shared empty placeholders are set before the capacity check, so every field holds an
     * array even when the check throws.
     */
    init {
        controlBytes = MapSizing.EMPTY_GROUPS
        keys = EmptyArrays.EMPTY_OBJECTS
        values = keys
        if (capacity < 0) {
            ExceptionHelpers.throwIllegalArgumentException("Capacity must be a positive value.")
        }
        allocate(MapSizing.sizeForCapacity(capacity))
    }

    /**
     * Clears every entry but keeps the current table size.
     */
    fun reset() {
        size = 0

        if (controlBytes !== MapSizing.EMPTY_GROUPS) {
            ArrayUtils.fill(controlBytes, -9187201950435737472L)
            val cb = controlBytes
            // Puts the end marker back at index capacityMask. With capacityMask 7 this is chunk 0,
            // shift 56, so byte 7 becomes 0xFF.
            val lastChunk = capacityMask shr 3
            val mask = 0xFFL shl ((capacityMask and 0x7) shl 3)
            val currentChunk = cb[lastChunk]
            val newChunk = (currentChunk and mask.inv()) or mask
            cb[lastChunk] = newChunk
        }

        ArrayUtils.fillRange(0, capacityMask, null, values)
        ArrayUtils.fillRange(0, capacityMask, null, keys)
        // size is already 0 here, so growthLeft returns to the full budget for this table.
        growthLeft = MapSizing.growthLeftFor(capacityMask) - size
    }

    /**
     * Returns the first slot whose control byte has its high bit set and its low bit clear, which
     * matches empty (0x80) and deleted (0xFE) but not the 0xFF end marker, starting at hash and
     * stepping 8, 16, 24… slots per group.
     */
    fun findEmptySlot(hash: Int): Int {
        var probe = 0
        var entryIndex = hash and capacityMask
        while (true) {
            val chunkIndex = entryIndex shr 3
            val bitOffset = (entryIndex and 0x7) shl 3
            val lowContent = controlBytes[chunkIndex] ushr bitOffset
            // Joins the next Long so the group can start at any byte. The and with (-bitOffset shr
            // 63) zeroes this part when bitOffset is 0, because on the JVM a Long shift by 64
            // counts as a shift by 0 and would otherwise leave the whole next word in.
            val highContent = (controlBytes[chunkIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)
            val word = lowContent or highContent
            val maskedWord = word and (word.inv() shl 7) and 0x8080808080808080uL.toLong()
            if (maskedWord != 0L) {
                // The lowest set high bit marks the first matching byte; its trailing zero count
                // divided by 8 is the slot offset inside the group.
                return (entryIndex + (maskedWord.countTrailingZeroBits() shr 3)) and capacityMask
            }
            probe += 8
            entryIndex = (entryIndex + probe) and capacityMask
        }
    }

    /**
     * Returns the slot that already holds key, or the bitwise inverse of a freshly claimed slot
     * for a new key, so a result of -6 means slot 5 was just taken. The new slot's control byte is
     * set here, but its key and value are left for the caller to store.
     */
    fun findKeyIndex(key: Any?): Int {
        var bitOffset: Int
        var chunkIndex: Int
        var probe = 0
        // Null keys hash as 0; the multiply and the xor with the value shifted left 16 mix the
        // hash code before it is split.
        var entryIndex = (key?.hashCode() ?: 0) * -862048943
        entryIndex = entryIndex xor (entryIndex shl 16)
        val hashIndex = entryIndex ushr 7
        val startIndex = entryIndex and 0x7f
        // Repeats the 7-bit tag into all eight bytes, so one xor turns every byte that holds this
        // tag into zero.
        val controlByte = 0x0101010101010101L * startIndex
        var mIndex = hashIndex and capacityMask
        while (true) {
            chunkIndex = mIndex shr 3
            bitOffset = (mIndex and 0x7) shl 3
            // Group of 8 control bytes starting at mIndex
            val lowContent = controlBytes[chunkIndex] ushr bitOffset
            val highContent =
                (controlBytes[chunkIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)
            val word = lowContent or highContent

            val x = word xor controlByte
            // Sets the high bit of each byte that is zero after the xor, meaning its tag matches.
            // A byte can be flagged wrongly, which is why each candidate is confirmed by comparing
            // keys.
            var maskedWord = (x - 0x0101010101010101L) and (x.inv() and 0x8080808080808080uL.toLong())
            while (maskedWord != 0L) {
                val maskedWordIndex = (mIndex + (maskedWord.countTrailingZeroBits() shr 3)) and capacityMask
                if (keys[maskedWordIndex] == key) {
                    return maskedWordIndex
                }
                maskedWord = maskedWord and (maskedWord - 1)
            }

            // An empty slot in the group ends the probe sequence
            val maskedWord2 = word and (word.inv() shl 6) and 0x8080808080808080uL.toLong()
            if (maskedWord2 != 0L) {
                break
            }
            probe += 8
            mIndex = (mIndex + probe) and capacityMask
        }

        // The key is absent, so the search for a free slot starts again at the probe start.
        var insertSlot = findEmptySlot(hashIndex)
        if (growthLeft == 0) {
            val controlValue = (controlBytes[insertSlot shr 3] shr ((insertSlot and 0x7) shl 3)) and 0xFFL
            // A deleted slot (0xFE) can be reused without spending growth budget, so rehashing is
            // needed only when the chosen slot is empty.
            if (controlValue != 0xFEL) {
                val cm = capacityMask
                // Rehashes in place when the table is bigger than one group and at most about
                // 25/32 of capacityMask is in use; otherwise the table grows. With capacityMask
                // 15, up to 11 entries rehash in place (352 ≤ 375) and 12 make it grow (384 >
                // 375).
                if (cm > 8 && (size * 32L).toULong() <= (cm * 25L).toULong()) {
                    // Rehash in place to reclaim deleted slots
                    val cb = controlBytes
                    val km = capacityMask
                    val keysArray = keys
                    val valuesArray = values

                    val numChunks = (km + 7) shr 3
                    // Turns each byte with its high bit set into empty (0x80) and each full byte
                    // into 0xFE. Here 0xFE means that the entry still has to be placed, not that
                    // it was deleted. The per-byte add never carries into the next byte.
                    for (i in 0 until numChunks) {
                        val x = cb[i] and 0x8080808080808080uL.toLong()
                        cb[i] = (x.inv() + (x ushr 7)) and 0xFEFEFEFEFEFEFEFEuL.toLong()
                    }
                    val len = ArraySets.lastIndex(cb)
                    // Puts back the 0xFF end marker that the conversion overwrote, then recopies
                    // the first group into the clone word.
                    cb[len - 1] = (cb[len - 1] and 0x00FFFFFFFFFFFFFFL) or (0xFFL shl 56)
                    cb[len] = cb[0]

                    var i = 0
                    while (i != km) {
                        val cbIndex = i shr 3
                        val shift = (i and 0b111) shl 3
                        val controlValue2 = (cb[cbIndex] shr shift) and 0xFFL
                        // The condition only passes slots still marked 0xFE; these are the ones
                        // whose entry has not been placed yet.
                        if (controlValue2 == 0x80L || controlValue2 != 0xFEL) {
                            i++
                            continue
                        }
                        val k = keysArray[i]
                        val dh = (k?.hashCode() ?: 0) * -862048943
                        val dhi = dh xor (dh shl 16)
                        val di = dhi ushr 7
                        val ni = findEmptySlot(di)

                        val oi = di and km
                        val c = dhi and 0x7F

                        // If the free slot and the current slot are in the same group, counted
                        // from the key's home position, the entry is already reachable, so only
                        // its tag is written in place.
                        if (((ni - oi) and km) / 8 == ((i - oi) and km) / 8) {
                            cb[cbIndex] = (c.toLong() shl shift) or (cb[cbIndex] and (0xFFL shl shift).inv())
                            cb[cb.size - 1] = cb[0]
                            i++
                            continue
                        }
                        val destByteIndex = ni shr 3
                        val destWord = cb[destByteIndex]
                        val destShift = (ni and 7) shl 3
                        // Moving into an empty slot frees the old position, so that slot becomes
                        // empty.
                        if (((destWord shr destShift) and 0xFFL) == 0x80L) {
                            cb[destByteIndex] = ((0xFFL shl destShift).inv() and destWord) or
                                    (c.toLong() shl destShift)

                            cb[cbIndex] = (cb[cbIndex] and (0xFFL shl shift).inv()) or (0x80L shl shift)
                            keysArray[ni] = keysArray[i]
                            keysArray[i] = null
                            valuesArray[ni] = valuesArray[i]
                            valuesArray[i] = null
                        } else {
                            // The destination holds another entry that has not been placed yet;
                            // the two swap and i is stepped back so the swapped-in entry is
                            // handled next.
                            cb[destByteIndex] = (c.toLong() shl destShift) or
                                    ((0xFFL shl destShift).inv() and destWord)
                            val kk = keysArray[ni]
                            keysArray[ni] = keysArray[i]
                            keysArray[i] = kk

                            val vv = valuesArray[ni]
                            valuesArray[ni] = valuesArray[i]
                            valuesArray[i] = vv
                            i--
                        }
                        cb[cb.size - 1] = cb[0]
                        i++
                    }
                    // Tombstones are gone, so the growth budget is worked out again from the live
                    // size.
                    growthLeft = MapSizing.growthLeftFor(capacityMask) - size
                } else {
                    // Grows to the next table size and copies over each slot whose control byte is
                    // below 128 (a full slot), placing it by its hash.
                    val newCapacity = MapSizing.capacityForTable(capacityMask)
                    val oldControlBytes = controlBytes
                    val oldKeys = keys
                    val oldValues = values
                    val oldMask = capacityMask
                    allocate(newCapacity)

                    val cb = controlBytes
                    val keysArray = keys
                    val valuesArray = values
                    val km = capacityMask

                    for (i in 0 until oldMask) {
                        val isFull = ((oldControlBytes[i shr 3] shr ((i and 7) shl 3)) and 0xFFL) < 128L
                        if (isFull) {
                            val k = oldKeys[i]
                            val dh = (k?.hashCode() ?: 0) * -862048943
                            val dhi = dh xor (dh shl 16)
                            val st = findEmptySlot(dhi ushr 7)
                            val stShift = (st and 7) shl 3

                            cb[st shr 3] = (cb[st shr 3] and (0xFFL shl stShift).inv()) or
                                    ((dhi and 0x7F).toLong() shl stShift)
                            // Mirrors the changed word into the clone bytes after the end marker;
                            // the index calculation is explained at the insert below.
                            cb[(((st - 7) and km) + (km and 7)) shr 3] = cb[st shr 3]
                            keysArray[st] = k
                            valuesArray[st] = oldValues[i]
                        }
                    }
                }
                // The table has changed, so the free slot is searched for again.
                insertSlot = findEmptySlot(hashIndex)
            }
        }

        size++
        val cb = controlBytes
        val slotChunk = insertSlot shr 3
        val slotWord = cb[slotChunk]
        val slotShift = (insertSlot and 7) shl 3
        // growthLeft drops only when a never-used (0x80) slot is taken; taking a deleted slot
        // leaves the budget unchanged.
        growthLeft = growthLeft - (if (((slotWord shr slotShift) and 0xFFL) == 0x80L) 1 else 0)
        val km = capacityMask
        // Index of the word holding this slot's clone byte. With capacityMask 15, slot 2 gives
        // ((2-7)&15)+7 = 18, which is word 2 (the clone of word 0), while slot 10 gives 10, which
        // is its own word 1, so the copy below changes nothing.
        val last = (((insertSlot - 7) and km) + (km and 7)) shr 3
        val mask = (0xFFL shl slotShift).inv()
        val filledByte = (slotWord and mask) or (startIndex.toLong() shl slotShift)
        cb[slotChunk] = filledByte
        cb[last] = cb[slotChunk]

        return insertSlot.inv()
    }

    /**
     * Sets up fresh empty arrays for about allocateCapacity entries and drops any current
     * contents; callers copy entries back themselves.
     */
    fun allocate(allocateCapacity: Int) {
        // A positive request gives a mask of at least 7, so at least one full group; zero keeps
        // the shared empty placeholders.
        val capacityMask = if (allocateCapacity > 0) maxOf(7, MapSizing.normalizeCapacity(allocateCapacity)) else 0
        this.capacityMask = capacityMask
        this.controlBytes =
            if (capacityMask != 0) {
                // One byte per slot, plus the end marker and a copy of the first group, rounded up
                // to whole Longs. With capacityMask 7 that is (22 and not 7) shr 3 = 2 Longs.
                val size = ((capacityMask + 15) and 7.inv()) shr 3
                LongArray(size).also {
                    ArrayUtils.fill(it, -9187201950435737472L)
                    val lastChunk = capacityMask shr 3
                    val mask = 0xFFL shl ((capacityMask and 0x7) shl 3)
                    val currentChunk = it[lastChunk]
                    val newChunk = (currentChunk and mask.inv()) or mask
                    it[lastChunk] = newChunk
                }
            } else {
                MapSizing.EMPTY_GROUPS
            }

        // Subtracts the current size, because allocate runs on a live map during growth before the
        // old entries are copied in.
        this.growthLeft = MapSizing.growthLeftFor(this.capacityMask) - this.size

        val emptyArray = EmptyArrays.EMPTY_OBJECTS
        this.keys = if (capacityMask == 0) emptyArray else arrayOfNulls(capacityMask)
        this.values = if (capacityMask != 0) arrayOfNulls(capacityMask) else emptyArray
    }

    /** Removes [key] and returns its value, or null if it is absent. */
    fun lookup(key: Any?): Any? {
        var bitOffset: Int
        var chunkIndex: Int
        var probe = 0

        // Uses the same hash split as findKeyIndex, so both methods walk the same probe sequence.
        var index = (key?.hashCode() ?: 0) * -862048943
        index = index xor (index shl 16)
        val startIndex = index and 0x7f
        val controlByte = startIndex * 0x0101010101010101L

        var index2 = index ushr 7

        while (true) {
            val entryIndex = index2 and capacityMask
            chunkIndex = entryIndex shr 3
            bitOffset = (entryIndex and 0x7) shl 3

            val lowContent = controlBytes[chunkIndex] ushr bitOffset
            val highContent =
                (controlBytes[chunkIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)
            val word = lowContent or highContent
            val x = controlByte xor word

            // Flags the bytes whose tag matches, as in findKeyIndex; each flagged slot is checked
            // against key before it is removed.
            var metadataWord = (x - 0x0101010101010101L) and (x.inv() and 0x8080808080808080uL.toLong())
            while (metadataWord != 0L) {
                val slot = ((metadataWord.countTrailingZeroBits() shr 3) + entryIndex) and capacityMask
                if (keys[slot] != key) {
                    metadataWord = metadataWord and (metadataWord - 1L)
                    continue
                }
                return removeAt(slot)
            }
            // Stops at the first group that has a truly empty slot; past that point the key cannot
            // be present.
            if ((word and (word.inv() shl 6) and 0x8080808080808080uL.toLong()) != 0L) {
                break
            }
            probe += 8
            // The probe offset grows by 8 each round and is wrapped by capacityMask at the top of
            // the loop.
            index2 = entryIndex + probe
        }
        return null
    }

    /**
     * Removes the entry at index and returns its old value; growthLeft is left unchanged, because
     * the slot becomes a deleted marker and does not go back to empty.
     */
    fun removeAt(index: Int): Any? {
        size--
        val cb = controlBytes
        val km = capacityMask
        val chunkIndex = index shr 3
        val shift = (index and 7) shl 3
        // Mark the slot as deleted
        cb[chunkIndex] = (cb[chunkIndex] and (0xFFL shl shift).inv()) or (0xFEL shl shift)
        val shiftIndex = km and 7

        // Same clone-word index as in findKeyIndex, so a deletion in the first group is also seen
        // through the copy after the end marker.
        val indexA = ((index - 7) and km) + shiftIndex
        cb[indexA shr 3] = cb[chunkIndex]
        keys[index] = null

        val v = values[index]
        values[index] = null

        return v
    }

    fun put(key: Any?, value: Any?) {
        var index: Int = findKeyIndex(key)
        // Both an existing slot and a newly claimed one end up as a plain index here, so put
        // either overwrites or inserts.
        if (index < 0) index = index.inv()
        keys[index] = key
        values[index] = value
    }

    companion object {
        const val DefaultCapacity: Int = 6
    }
}
