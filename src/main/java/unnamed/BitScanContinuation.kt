package unnamed

internal suspend fun ScatterHolder.emitFullSlots(scope: HD0) {
    val controlMetadata = map.control
    // The control array holds one word past the last group, so fewer than two words means an empty
    // table.
    val lastGroup = controlMetadata.size - 2
    if (lastGroup < 0) return
    var i = 0
    while (true) {
        var word = controlMetadata[i]
        // Groups in which every slot is empty or deleted are skipped
        if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
            // The last group may hold fewer than 8 slots
            val bitCount = 8 - ((i - lastGroup).inv() ushr 31)
            var bit = 0
            while (bit < bitCount) {
                // Each word packs eight slot bytes; a clear high bit in the low byte marks a full
                // slot.
                if ((word and 0xFF.toLong()) < 0x80L) {
                    // Slot index is group times eight plus byte position, e.g. group 2, byte 3
                    // gives 19.
                    val index = (i shl 3) + bit
                    scope.c(ReadOnlyEntry(1, map.keys[index], map.values[index]))
                }
                word = word shr 8
                bit++
            }
            if (bitCount != 8) return
        }
        if (i == lastGroup) return
        i++
    }
}
