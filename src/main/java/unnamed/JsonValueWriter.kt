package unnamed

import android.util.SparseBooleanArray
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.google.common.base.Preconditions

class JsonValueWriter {
    // Wrapped object: a JSON buffer writer, a sparse flag set, a listener list, a direction algorithm or an APM config
    @JvmField
    var target: Any? = null

    // Finished state; for direction checks it is the result used when no strong character is found
    @JvmField
    var finished: Boolean = false

    // Constructors
    constructor() {
        // Default constructor
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Wrapping a writer starts in the finished state.
     */
    constructor(writer: JsonBufferWriter) {
        this.target = writer
        this.finished = true
    }

    constructor(algorithm: DirectionAlgorithm, defaultIsRtl: Boolean) : this(algorithm) {
        this.finished = defaultIsRtl
    }

    /**
     * Kind 6 holds the pending-listener list used by the notify methods. Any other kind holds the
     * sparse flag set used by addKey and buildSparseSet.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                // Initialize for specific kind
                this.finished = false
                this.target = ArrayList<Any>()
            }
            else -> {
                this.target = SparseBooleanArray()
            }
        }
    }

    /**
     * Resets the finished state.
     */
    fun resetFinished() {
        finished = false
    }

    /**
     * Resets the finished state.
     */
    fun clearFinished() {
        finished = false
    }

    /**
     * Builds SparseFlags from internal state.
     */
    fun buildSparseSet(): SparseFlags {
        // The set can be built only once. A second build, or addKey after a build, throws
        // IllegalStateException.
        Preconditions.checkState(!finished)
        finished = true
        return SparseFlags(target as SparseBooleanArray)
    }

    /**
     * Returns true when the first strong directional character among the first [length] chars
     * is right-to-left, false when it is left-to-right, and the default from [isFinished] otherwise.
     */
    fun isTextLtr(chars: CharSequence?, length: Int): Boolean {
        // Rejects null text, a negative length, or a length past the end of the text, e.g. length
        // 5 on "abc".
        if (chars == null || length < 0 || chars.length - length < 0) {
            throw IllegalArgumentException()
        }

        // Without an algorithm, fall back to the default
        if ((target as DirectionAlgorithm?) == null) {
            return isFinished()
        }

        // Codes: 0 right-to-left, 1 left-to-right, 2 not decided yet.
        var result = 2 // UNKNOWN
        for (i in 0 until length) {
            // Stops at the first strong character. Neutral ones such as spaces, digits and
            // punctuation leave the result at 2, so for " 12 abc" the scan skips to 'a' and
            // returns false.
            if (result != 2) break
            val direction = Character.getDirectionality(chars[i])
            @Suppress("UNUSED_VARIABLE")
            val heuristic = DirectionHeuristics.defaultHeuristic
            result = when (direction) {
                // Embedding and override marks also count as strong characters.
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1 // LEFT_TO_RIGHT
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0 // RIGHT_TO_LEFT
                else -> 2 // UNKNOWN
            }
        }

        // Return based on result
        return when (result) {
            0 -> true
            1 -> false
            else -> isFinished()
        }
    }

    /**
     * Returns whether network monitoring is enabled.
     */
    fun isNetMonitorEnabled(): Boolean {
        // True only when finished and the wrapped config exists and enables network monitoring.
        if (finished) {
            val config = target as ApmInsightInitConfig?
            return if (config != null) {
                config.enableNetMonitor()
            } else {
                false
            }
        }
        return false
    }

    /**
     * Does nothing.
     */
    fun beginWrite() {
    }

    /**
     * Does nothing.
     */
    fun endWrite() {
    }

    /**
     * Writes a byte value to the JSON writer.
     */
    fun writeByte(value: Byte) {
        val writer = target as JsonBufferWriter
        writer.write(value.toString())
    }

    /**
     * Writes a single char.
     */
    fun writeChar(value: Char) {
        val writer = target as JsonBufferWriter
        // A raw char with no quoting or escaping.
        writer.ensureCapacity(writer.position, 1)
        (writer.array as CharArray)[writer.position++] = value
    }

    /**
     * Writes an integer value.
     */
    fun writeInt(value: Int) {
        val writer = target as JsonBufferWriter
        writer.write(value.toString())
    }

    /**
     * Writes a long value.
     */
    fun writeLong(value: Long) {
        val writer = target as JsonBufferWriter
        writer.write(value.toString())
    }

    /**
     * Writes the text as it is, without quotes or escaping.
     */
    fun writeString(v: String) {
        val writer = target as JsonBufferWriter
        writer.write(v)
    }

    /**
     * Writes a short value.
     */
    fun writeShort(value: Short) {
        val writer = target as JsonBufferWriter
        writer.write(value.toString())
    }

    /**
     * Writes the value as a quoted JSON string, escaping characters where needed.
     */
    fun writeEscapedString(value: String) {
        val bufferWriter = target as JsonBufferWriter
        val length = value.length + 2
        bufferWriter.ensureCapacity(bufferWriter.position, length)
        val buffer = bufferWriter.array as CharArray
        val start = bufferWriter.position
        val offset = start + 1
        buffer[start] = '"'
        val valueLength = value.length
        // Optimistically copies the value after the opening quote. Room for the value plus both
        // quotes was reserved above, e.g. 4 chars for "ab".
        value.toCharArray(buffer, offset, 0, valueLength)
        val endOffset = valueLength + offset
        for (currentOffset in offset until endOffset) {
            val c = buffer[currentOffset]
            val markers = JsonEscapes.escapeMarkers
            // Characters at or past the end of the marker table are never escaped.
            if (c.code < markers.size && markers[c.code].toInt() != 0) {
                // Rewrite the rest of the value from the first character that needs escaping
                var outOffset = currentOffset
                // Restarts from the index of the first flagged character and overwrites the copied
                // text from there on.
                for (i in currentOffset - offset until value.length) {
                    // Two chars per step covers a backslash pair. Table strings reserve their own
                    // length below.
                    bufferWriter.ensureCapacity(outOffset, 2)
                    val ch = value[i]
                    val escapeMarkers = JsonEscapes.escapeMarkers
                    if (ch.code < escapeMarkers.size) {
                        val escapeLen = escapeMarkers[ch.code].toInt()
                        if (escapeLen != 0) {
                            // Marker 1 takes its replacement from the string table. Any other
                            // non-zero marker is written as a backslash followed by the char with
                            // that code.
                            if (escapeLen == 1) {
                                val escapeChar = JsonEscapes.escapeStrings[ch.code]!!
                                bufferWriter.ensureCapacity(outOffset, escapeChar.length)
                                escapeChar.toCharArray(bufferWriter.array as CharArray, outOffset, 0, escapeChar.length)
                                outOffset += escapeChar.length
                                bufferWriter.position = outOffset
                                continue
                            }
                            val escaped = bufferWriter.array as CharArray
                            escaped[outOffset] = '\\'
                            escaped[outOffset + 1] = escapeLen.toChar()
                            outOffset += 2
                            bufferWriter.position = outOffset
                            continue
                        }
                    }
                    (bufferWriter.array as CharArray)[outOffset] = ch
                    outOffset++
                }
                // Escaping may have grown the text, so room for the closing quote is asked for
                // again.
                bufferWriter.ensureCapacity(outOffset, 1)
                (bufferWriter.array as CharArray)[outOffset] = '"'
                bufferWriter.position = outOffset + 1
                return
            }
        }
        val endPos = endOffset
        // No character needed escaping, so the capacity reserved above already covers the closing
        // quote.
        buffer[endPos] = '"'
        bufferWriter.position = endPos + 1
    }

    /**
     * Marks the state finished once and passes the event to every pending listener's onNotifyB.
     */
    fun notifyListenersB(callB: ListenerEvent) {
        var isFinished = false
        // Test-and-set under the lock. Only the first notify call, A or B, drains and notifies;
        // every later call of either kind does nothing.
        synchronized(this) {
            val wasFinished = isFinishedSync()
            if (!wasFinished) {
                finished = true
            }
            isFinished = wasFinished
        }

        // Listeners run outside the lock, so a slow listener does not hold up other threads
        // locking this object.
        if (!isFinished) {
            @Suppress("UNCHECKED_CAST")
            val pending = drainPending() as ArrayList<NotifyListener>
            for (listener in pending) {
                listener.onNotifyB(callB)
            }
        }
    }

    /**
     * Marks the state finished once and passes the event to every pending listener's onNotifyA.
     */
    fun notifyListenersA(callA: ListenerEvent) {
        val wasFinished: Boolean
        synchronized(this) {
            wasFinished = isFinishedSync()
            if (!wasFinished) {
                finished = true
            }
        }

        if (!wasFinished) {
            @Suppress("UNCHECKED_CAST")
            for (listener in drainPending() as ArrayList<NotifyListener>) {
                listener.onNotifyA(callA)
            }
        }
    }

    /**
     * Returns true if the internal state is currently finished.
     */
    fun isFinishedSync(): Boolean {
        synchronized(this) {
            return finished
        }
    }

    /**
     * Returns whether the internal state is finished.
     */
    fun isFinished(): Boolean {
        return finished
    }

    /**
     * Sets the finished state.
     */
    fun markFinished() {
        finished = true
    }

    /**
     * Adds a key to the internal sparse set. If finished, throws IllegalStateException
     * (via Preconditions.checkState).
     */
    fun addKey(i: Int) {
        Preconditions.checkState(!finished)
        (target as SparseBooleanArray).append(i, true)
    }

    /**
     * Lazily created shared instance.
     */
    companion object {
        @Volatile
        @JvmField
        var instance: JsonValueWriter? = null

        @JvmStatic
        fun getInstance(): JsonValueWriter? {
            // Double-checked lock. The volatile field makes an instance published by one thread
            // visible to the first check in another.
            if (instance == null) {
                synchronized(ServiceRegistry::class.java) {
                    if (instance == null) {
                        val writer = JsonValueWriter()
                        // The handler is registered once, before the instance is published.
                        ServiceRegistry.get().register(RegisteredHandler())
                        instance = writer
                    }
                }
            }
            return instance
        }
    }

    /**
     * Drains and returns a copy of pending listeners, clearing the list.
     */
    fun drainPending(): ArrayList<Any?> {
        // Copy and clear happen under one lock on the list itself, not on this object. Callers
        // then iterate a snapshot while the list can be refilled.
        synchronized(target as ArrayList<*>) {
            val list = ArrayList<Any?>(target as ArrayList<*>)
            (target as ArrayList<*>).clear()
            return list
        }
    }
}
