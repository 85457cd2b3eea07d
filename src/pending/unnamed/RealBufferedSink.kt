/*
 * Buffers writes in memory and passes them on to the wrapped sink through r(byteCount, buffer).
 * Each write checks that the sink is open, appends to the buffer, then emits complete segments, so
 * only a partly filled tail stays behind. flush pushes all buffered bytes and flushes the sink.
 * close pushes the rest, closes the sink and marks itself closed.
 */
package unnamed

import java.nio.ByteBuffer

class RealBufferedSink(
    val sink: Sink
) : BufferedSink {
    val buffer = Buffer()
    var closed = false

    /**
     * Returns the count reported by the buffer's write.
     */
    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    /**
     * Emits all buffered bytes except an owned tail segment below its 8192 limit; with 10000 bytes
     * whose tail holds 1808, 8192 bytes go to the sink.
     */
    fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        val b = buffer
        var byteCount = b.size
        if (byteCount == 0L) {
            byteCount = 0
        } else {
            val segmentHead = b.head
            val segmentTail = segmentHead!!.prev
            // a partly filled tail segment that is still writable stays buffered
            if (segmentTail!!.limit < 8192 && segmentTail.owner) {
                byteCount -= segmentTail.limit - segmentTail.pos
            }
        }
        if (byteCount > 0) sink.r(byteCount, b)
        return this
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    /**
     * Later calls return early. The sink is closed even if pushing the buffer throws, closed is
     * set either way, and the first error is rethrown.
     */
    override fun close() {
        val sink = sink
        if (closed) return
        var thrown: Throwable? = null
        try {
            val b = buffer
            val byteCount = b.size
            if (byteCount > 0) {
                sink.r(byteCount, b)
            }
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        closed = true
        if (thrown != null) throw thrown
    }

    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }

    /**
     * Unlike the write methods, this also pushes the partly filled tail.
     */
    override fun flush() {
        check(!closed) { "closed" }
        val b = buffer
        val byteCount = b.size
        if (byteCount > 0) {
            sink.r(byteCount, b)
        }
        sink.flush()
    }

    override fun isOpen(): Boolean {
        return !closed
    }

    override fun r(byteCount: Long, source: Buffer) {
        check(!closed) { "closed" }
        buffer.r(byteCount, source)
        emitCompleteSegments()
    }

    override fun toString(): String {
        return "buffer($sink)"
    }

    override fun writeByte(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeByte(i)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeShort(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeShort(i)
        return emitCompleteSegments()
    }
}
