/*
 * Pairs a BufferedSource with a length, recording in kind whether the source is a
 * RealBufferedSource or a Buffer. Closing it closes the source and suppresses any error from that
 * close.
 */
package unnamed

import java.io.Closeable
import okhttp3.internal.closeQuietly

class SizedCloseable : Closeable {
        // 0: backed by a RealBufferedSource, 1: backed by a Buffer
        val kind: Int
        val payloadRef: BufferedSource
        val length: Long

        /**
         * Casts by kind; each constructor sets kind to match the type it stores, so the cast
         * agrees with the stored source.
         */
        val payload: BufferedSource
            get() = when (kind) {
                0 -> payloadRef as RealBufferedSource
                else -> payloadRef as Buffer
            }

        constructor(length: Long, payload: Buffer) {
            kind = 1
            this.length = length
            payloadRef = payload
        }

        constructor(name: String?, length: Long, source: RealBufferedSource) {
            kind = 0
            this.length = length
            payloadRef = source
        }

        override fun close() {
            // closeQuietly drops any exception thrown while closing the source.
            payload.closeQuietly()
        }
    }
