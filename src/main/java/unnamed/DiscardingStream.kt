/*
 * runOnce skips byteCount bytes of source, passes streamId with DH.CANCEL to connection.E.l, and
 * removes streamId from connection.G while holding the connection's monitor. It returns -1 both on
 * success and on IOException.
 */
package unnamed

import java.io.IOException

class DiscardingStream(
    s: String,
    val connection: cT,
    val streamId: Int,
    val source: Th,
    val byteCount: Int,
    z: Boolean,
) : HN0(s, true) {

    // Drops the pushed data, then cancels the stream.
    override fun runOnce(): Long {
        return try {
            source.skip(byteCount.toLong())
            connection.E.l(streamId, DH.CANCEL)
            synchronized(connection) {
                connection.G.remove(streamId)
            }
            -1L
        } catch (e: IOException) {
            -1L
        }
    }
}
