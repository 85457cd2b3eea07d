/*
 * Keeps a hash set of arbitrary elements, null included, in a flat slot array indexed through a
 * parallel LongArray of control bytes, eight bytes per word. Each hash is split into h1, which
 * picks where probing starts, and a 7-bit h2 kept in the slot's control byte, so eight bytes are
 * compared at once before any equals call. Inserts go through insertSlot, which finds an equal
 * element or claims a free slot, rehashing in place or growing when growthLeft runs out; removals
 * mark the byte DELETED. Every control write also updates a cloned copy of the first group kept
 * after the end, so unaligned eight-byte reads never have to wrap.
 */
package unnamed

class OpenAddressingSet(initialCapacity: Int) : OpenAddressingSetBase() {
    /**
     * Inserts still allowed into EMPTY slots before insertSlot must rehash or grow;
     * allocateCapacity and clearAll set it to growthFor(capacity) minus size.
     */
    var growthLeft: Int = 0

    init {
        this.controls = SetCapacity.EMPTY_CONTROL
        this.slots = StoreDefaults.EMPTY_SLOTS
        if (initialCapacity < 0) {
            ExceptionHelpers.throwIllegalArgumentException("Capacity must be a positive value.")
        }
        allocateCapacity(SetCapacity.capacityFor(initialCapacity))
    }

    /**
     * Passes 6 to the primary constructor as the requested element count.
     */
    constructor() : this(6)

    /**
     * Returns true only when a new element was added: insertSlot leaves size unchanged when it
     * finds an equal element, and that slot is then overwritten with the argument.
     */
    fun addElement(element: Any?): Boolean {
        val oldSize = size
        val i = insertSlot(element)
        slots[i] = element
        return oldSize != size
    }

    fun clearAll() {
        size = 0

        val control = controls
        if (control !== SetCapacity.EMPTY_CONTROL) {
            // Every byte becomes 0x80, the same empty fill allocateCapacity uses, and the byte at
            // position capacity is then set to 0xFF, which the probe loops treat as neither free,
            // deleted nor full.
            ArrayUtils.fill(control, 0x8080808080808080uL.toLong())
            val index = capacity shr 3
            control[index] = control[index] and (0xFFu.toLong() shl ((capacity and 7) shl 3)).inv() or
                    (0xFFu.toLong() shl ((capacity and 7) shl 3))
        }
        ArrayUtils.fillRange(0, capacity, null, slots)

        // With size back at 0, growthLeft returns to the full allowance for the current capacity.
        growthLeft = SetCapacity.growthFor(capacity) - size
    }

    /**
     * Returns either the slot holding an element equal to element, or a newly claimed slot whose
     * control byte already carries h2 and for which size was incremented; the caller must store
     * the element there. Example: for null, hashCode is taken as 0, so hash and mask are 0, h2 is
     * 0 and probing starts at slot 0.
     */
    fun insertSlot(element: Any?): Int {
        val hash = (element?.hashCode() ?: 0) * 0xcc9e2d51.toInt().let { it }
        // Mixes low bits upward; h1 takes the bits above the low seven and h2 keeps the low seven,
        // so a full byte always has bit 7 clear.
        val mask = hash xor (hash shl 16)
        val h1 = mask ushr 7
        val h2 = mask and 0x7f
        // capacity doubles as the wrap mask for every probe offset.
        var offset = h1 and capacity
        var stride = 0

        while (true) {
            // Reads the 8 control bytes starting at offset, spanning two words when unaligned
            val shift = (offset and 7) shl 3
            // When shift is 0, Kotlin reduces shl 64 to shl 0, so the mask -shift shr 63, which is
            // 0 in that case and all ones otherwise, drops the second word.
            val word = ((controls[(offset shr 3) + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (controls[offset shr 3] ushr shift)

            // set a bit on msb in each byte that matches h2
            val eq = word xor (h2.toLong() * 0x0101010101010101L)

            // Zero-byte test on eq: bit 7 is set in each byte where the control byte equals h2;
            // borrows can also flag a higher byte, and the equality check on slots rejects such
            // candidates.
            var match = eq.inv() and (eq - 0x0101010101010101L) and 0x8080808080808080uL.toLong()
            while (match != 0L) {
                // A set bit at position 8k+7 maps to slot offset+k, wrapped by capacity.
                val index = (offset + (match.countTrailingZeroBits() shr 3)) and capacity
                if (slots[index] == element) {
                    return index
                }
                // Clears the lowest set bit so the next candidate is tried.
                match = match and (match - 1L)
            }

            // Stop if we find an EMPTY slot
            if (((word.inv() shl 6) and word and 0x8080808080808080uL.toLong()) != 0L) {
                break
            }
            // Successive jumps grow by 8 slots each round: 8, then 16, then 24.
            stride += 8
            offset = (offset + stride) and capacity
        }

        // We've got actual addition
        var index = findEmptySlot(h1)
        if (growthLeft == 0 && ((controls[index shr 3] shr ((index and 7) shl 3)) and 0xFFL) != 0xFEL) {
            // Rehashes in place when capacity exceeds 8 and size is at most 25/32 of it, for
            // example size 11 with capacity 15, since 352 ≤ 375; otherwise the table grows.
            if (capacity > 8 && (size * 32L).toULong() <= (capacity * 25L).toULong()) {
                // Rehash in place: DELETED becomes EMPTY and FULL becomes DELETED, then entries are moved back
                val originalControls = controls
                val originalCapacity = capacity
                val originalSlots = slots
                val groupCount = (originalCapacity + 7) shr 3
                for (group in 0 until groupCount) {
                    // Per byte, bit 7 is isolated and added back at bit 0 onto the inverted word,
                    // turning 0x7F into 0x80 for marked bytes, while full bytes invert to 0xFF and
                    // the 0xFE mask leaves 0xFE, with no carry between bytes.
                    val highBits = originalControls[group] and 0x8080808080808080uL.toLong()
                    originalControls[group] =
                        (highBits.inv() + (highBits ushr 7)) and 0xFEFEFEFEFEFEFEFEuL.toLong()
                }
                val lastIndex = ArraySets.groupLength(originalControls)
                // Puts 0xFF back in the top byte of the word before lastIndex and refreshes the
                // word at lastIndex from word 0, since the conversion rewrote both.
                originalControls[lastIndex - 1] =
                    (originalControls[lastIndex - 1] and 0xFFFFFFFFFFFFFFL) or 0xFF00000000000000uL.toLong()
                originalControls[lastIndex] = originalControls[0]
                var i = 0
                while (i != originalCapacity) {
                    val groupIndex = i shr 3
                    val slotShift = (i and 7) shl 3
                    val control = (originalControls[groupIndex] shr slotShift) and 0xFFL
                    // Only slots now marked 0xFE hold entries still waiting to be placed; EMPTY
                    // bytes and the 0xFF marker are skipped.
                    if (control == 0x80L || control != 0xFEL) {
                        i++
                        continue
                    }

                    val moved = originalSlots[i]
                    val movedHash = (moved?.hashCode() ?: 0) * 0xcc9e2d51.toInt()
                    val movedMask = movedHash xor (movedHash shl 16)
                    val movedH1 = movedMask ushr 7
                    val newIndex = findEmptySlot(movedH1)
                    val probeStart = movedH1 and originalCapacity
                    // If the entry's free target falls in the same eight-slot probe group as its
                    // current slot, counted from its probe start, it stays where it is and its
                    // byte is set back to its h2.
                    if (((newIndex - probeStart) and originalCapacity) / 8 ==
                        ((i - probeStart) and originalCapacity) / 8
                    ) {
                        originalControls[groupIndex] = ((movedMask and 0x7f).toLong() shl slotShift) or
                                (originalControls[groupIndex] and (0xFFL shl slotShift).inv())
                        // Keeps the last word in step with word 0 after a control write that may
                        // have touched the first group.
                        originalControls[originalControls.size - 1] =
                            (originalControls[0] and 0xFFFFFFFFFFFFFFL) or 0x8000000000000000uL.toLong()
                        i++
                        continue
                    }

                    val newGroupIndex = newIndex shr 3
                    val newWord = originalControls[newGroupIndex]
                    val newShift = (newIndex and 7) shl 3
                    // An EMPTY target takes the entry outright, and the slot it left becomes
                    // EMPTY.
                    if (((newWord shr newShift) and 0xFFL) == 0x80L) {
                        originalControls[newGroupIndex] = ((movedMask and 0x7f).toLong() shl newShift) or
                                (newWord and (0xFFL shl newShift).inv())
                        originalControls[groupIndex] =
                            (originalControls[groupIndex] and (0xFFL shl slotShift).inv()) or (0x80L shl slotShift)
                        originalSlots[newIndex] = originalSlots[i]
                        originalSlots[i] = null
                    } else {
                        // A 0xFE target holds another unplaced entry, so the two are swapped and i
                        // is decremented, making the next pass process the entry now at i.
                        originalControls[newGroupIndex] = ((movedMask and 0x7f).toLong() shl newShift) or
                                (newWord and (0xFFL shl newShift).inv())
                        val swapped = originalSlots[newIndex]
                        originalSlots[newIndex] = originalSlots[i]
                        originalSlots[i] = swapped
                        i--
                    }

                    originalControls[originalControls.size - 1] =
                        (originalControls[0] and 0xFFFFFFFFFFFFFFL) or 0x8000000000000000uL.toLong()
                    i++
                }
                // With the tombstones gone, growthLeft is recomputed from capacity and size alone.
                growthLeft = SetCapacity.growthFor(capacity) - size
            } else {
                // Grow and reinsert every full slot
                val newCapacity = SetCapacity.nextCapacity(capacity)
                val originalControls = controls
                val originalSlots = slots
                val originalCapacity = capacity

                // allocateCapacity replaces controls and slots and resets growthLeft from the
                // unchanged size, so the old arrays are held in locals to copy from.
                allocateCapacity(newCapacity)

                val newControls = controls
                val newSlots = slots
                val resizedCapacity = capacity
                for (i in 0 until originalCapacity) {
                    // Bytes below 0x80 are full; EMPTY and DELETED slots are not copied, so
                    // tombstones do not survive a resize.
                    if (((originalControls[i shr 3] shr ((i and 7) shl 3)) and 0xFFL) < 0x80L) {
                        val moved = originalSlots[i]
                        val movedHash = (moved?.hashCode() ?: 0) * 0xcc9e2d51.toInt()
                        val movedMask = movedHash xor (movedHash shl 16)
                        val newIndex = findEmptySlot(movedMask ushr 7)
                        val groupIndex = newIndex shr 3
                        val slotShift = (newIndex and 7) shl 3
                        val newWord = (newControls[groupIndex] and (0xFFL shl slotShift).inv()) or
                                ((movedMask and 0x7f).toLong() shl slotShift)
                        newControls[groupIndex] = newWord
                        // Mirror write: for capacity 15 and index 2, ((2 - 7) and 15) + 7 = 18,
                        // and 18 shr 3 selects word 2, the cloned group; for an index of 7 or more
                        // the formula lands on the index's own word.
                        newControls[(((newIndex - 7) and resizedCapacity) + (resizedCapacity and 7)) shr 3] = newWord
                        newSlots[newIndex] = moved
                    }
                }
            }

            // While we changed the backing arrays, we now need to find an empty again
            index = findEmptySlot(h1)
        }

        size++
        val slotShift = (index and 7) shl 3
        val oldWord = controls[index shr 3]
        growthLeft -= if (((oldWord shr slotShift) and 0xFFL) != 0x80L) 0 else 1
        // The claimed slot's byte receives h2 here, so the caller's write into slots completes the
        // entry.
        val newWord = (oldWord and (0xFFL shl slotShift).inv()) or (h2.toLong() shl slotShift)
        controls[index shr 3] = newWord
        controls[(((index - 7) and capacity) + (capacity and 7)) shr 3] = newWord

        return index
    }

    /**
     * Returns the first slot on the probe sequence for hash whose byte has bit 7 set and bit 0
     * clear, meaning 0x80 or 0xFE but not 0xFF. It keeps probing until such a slot turns up.
     */
    fun findEmptySlot(hash: Int): Int {
        var offset = hash and capacity
        var stride = 0

        while (true) {
            val shift = (offset and 7) shl 3
            val word = ((controls[(offset shr 3) + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (controls[offset shr 3] ushr shift)

            val mask = word.inv() shl 7
            val m = mask and word and 0x8080808080808080uL.toLong()
            if (m != 0L) {
                return (offset + (m.countTrailingZeroBits() shr 3)) and capacity
            }

            stride += 8
            offset = (offset + stride) and capacity
        }
    }

    /**
     * Maps a requested capacity to the actual one, at least 7, or 0 for non-positive input, and
     * rebuilds all-empty controls with the 0xFF marker at byte capacity. Example: a newCapacity of
     * 7 gives ((7 + 15) and -8) shr 3 = 2 words, with bytes 0 to 6 for slots, byte 7 for the
     * marker and word 1 as the cloned group.
     */
    fun allocateCapacity(capacity: Int) {
        val newCapacity =
            if (capacity <= 0) 0 else maxOf(7, SetCapacity.bitsFor(capacity))
        this.capacity = newCapacity
        controls =
            if (newCapacity == 0) {
                SetCapacity.EMPTY_CONTROL
            } else {
                LongArray(((newCapacity + 15) and 7.inv()) shr 3).also {
                    ArrayUtils.fill(it, 0x8080808080808080uL.toLong())
                }
            }
        controls[newCapacity shr 3] =
                controls[newCapacity shr 3] and (0xFFu.toLong() shl ((newCapacity and 7) shl 3)).inv() or
                    (0xFFu.toLong() shl ((newCapacity and 7) shl 3))
        // growthLeft is based on the current size, which the grow path in insertSlot relies on
        // because it reinserts elements without changing size.
        growthLeft = SetCapacity.growthFor(this.capacity) - size

        slots =
            if (newCapacity == 0) {
                StoreDefaults.EMPTY_SLOTS
            } else {
                arrayOfNulls<Any>(newCapacity)
            }

    }

    /**
     * Removes an equal element if one is present and reports nothing; it matches h2 group by group
     * as insertSlot does.
     */
    fun discard(element: Any?) {
        val hash = (element?.hashCode() ?: 0) * 0xcc9e2d51.toInt()
        val mask = hash xor (hash shl 16)

        var offset = mask ushr 7 and capacity
        // set a bit on msb in each byte that matches h2
        val eq = 0x0101010101010101 * (mask and 0x7f)
        var stride = 0

        while (true) {
            val shift = (offset and 7) shl 3
            val word = ((controls[(offset shr 3) + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (controls[offset shr 3] ushr shift)

            val matched = eq xor word
            var match = matched.inv() and (matched - 0x0101010101010101) and 0x8080808080808080uL.toLong()
            var index = -1
            while (match != 0L) {
                index = (offset + (match.countTrailingZeroBits() shr 3)) and capacity
                if (slots[index] == element) {
                    break
                }
                index = -1
                match = match and (match - 1L)
            }
            // The search ends once the element is found or a group holds an EMPTY byte, because
            // insertSlot's own lookup would have stopped at that group too.
            if (index >= 0 || (word and (word.inv() shl 6) and 0x8080808080808080uL.toLong()) != 0L) {
                if (index >= 0) {
                    this.removeAt(index)
                }
                break
            }
            stride += 8
            offset = (offset + stride) and capacity
        }
    }

    /**
     * Inserts every full element of another set, walking its control words and skipping words
     * whose eight bytes are all EMPTY or DELETED.
     */
    fun addAllElements(container: OpenAddressingSetBase) {
        val otherSlots: Array<Any?> = container.slots
        val otherControls: LongArray = container.controls
        var i = 0
        // max is the last word that holds slot bytes, with the cloned word after it; a container
        // with fewer than two control words adds nothing.
        val max = otherControls.size - 2
        if (max < 0) {
            return
        }

        while (true) {
            var bitmask = otherControls[i]
            if (((bitmask.inv() shl 7) and bitmask and 0x8080808080808080uL.toLong()) != 0x8080808080808080uL.toLong()) {
                // The last group only holds the slots that remain before the end
                val groupSize = 8 - ((i - max).inv() ushr 31)
                var j = 0
                while (j < groupSize) {
                    if ((bitmask and 0xFFL) < 0x80L) {
                        val element = otherSlots[(i shl 3) + j]
                        insertUnchecked(element)
                    }
                    j++
                    bitmask = bitmask shr 8
                }
                // Returning after the shorter last group keeps the cloned word from being read.
                if (groupSize != 8) {
                    return
                }
            }
            if (i == max) {
                return
            }
            i++
        }
    }

    /**
     * Inserts like addElement but does not report whether the element was new.
     */
    fun insertUnchecked(element: Any?) {
        val i = insertSlot(element)
        slots[i] = element
    }

    /**
     * Uses the same search as discard but returns whether an element was removed.
     */
    fun removeElement(element: Any?): Boolean {
        val hash = (element?.hashCode() ?: 0) * 0xcc9e2d51.toInt()
        val mask = hash xor (hash shl 16)

        var offset = mask ushr 7 and capacity
        // set a bit on msb in each byte that matches h2
        val eq = 0x0101010101010101 * (mask and 0x7f)
        var stride = 0

        while (true) {
            val shift = (offset and 7) shl 3
            val word = ((controls[(offset shr 3) + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (controls[offset shr 3] ushr shift)

            val matched = eq xor word
            var match = matched.inv() and (matched - 0x0101010101010101) and 0x8080808080808080uL.toLong()
            var index = -1
            while (match != 0L) {
                index = (offset + (match.countTrailingZeroBits() shr 3)) and capacity
                if (slots[index] == element) {
                    break
                }
                index = -1
                match = match and (match - 1L)
            }
            val found = index >= 0
            if (found || (word and (word.inv() shl 6) and 0x8080808080808080uL.toLong()) != 0L) {
                if (found) {
                    removeAt(index)
                }
                return found
            }
            stride += 8
            offset = (offset + stride) and capacity
        }
    }

    /**
     * Marks the slot DELETED (0xFE) rather than EMPTY, so later probes still walk past it to
     * entries stored further along. The second write keeps the cloned group in step, and the
     * slot's reference is released.
     */
    fun removeAt(slot: Int) {
        size--
        controls[slot shr 3] = controls[slot shr 3] and (0xFFu.toLong() shl ((slot and 7) shl 3)).inv() or
                    (0xFEu.toLong() shl ((slot and 7) shl 3))
        controls[(((slot - Long.SIZE_BYTES + 1 and capacity) + (capacity and (Long.SIZE_BYTES - 1))) shr 3)] =
                controls[slot shr 3]
        slots[slot] = null
    }

}
