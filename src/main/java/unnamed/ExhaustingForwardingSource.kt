package unnamed

class ExhaustingForwardingSource(delegate: BodySourceOwner) : AbstractSource(delegate) {
    override fun close() {
        if (closed) return

        if (!exhausted) {
            // Closing before the end still runs finish(); after exhaustion, read has already run
            // it, so it is not repeated.
            finish()
        }

        closed = true
    }

    // Reads in chunks of at most 8192 bytes, never more than requested, until the delegate
    // reports the end.
    override fun read(byteCount: Long, sink: SinkBuffer): Long {
        if (closed) throw IllegalStateException("closed")
        // Once exhausted, returns -1 without reading the delegate again, so finish() runs only
        // once.
        if (exhausted) return -1
        val count = super.read(minOf(byteCount, 8192L), sink)
        return when {
            count == -1L -> {
                exhausted = true
                finish()
                -1L
            }
            else -> {
                count
            }
        }
    }

    var exhausted = false
}
