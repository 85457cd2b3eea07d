/*
 * Runs one action for a single stream of a connection. kind 0 removes streamId from
 * connection.streams while holding the connection's lock. Any other kind writes a reset with
 * errorCode and sends an IOException to onIoFailure. Both branches return -1.
 */
package unnamed

import java.io.IOException

class StreamTask(
    taskName: String,
    val connection: ConnectionHandler,
    val streamId: Int,
    val errorCode: DH,
    val kind: Int /* 0 -> REMOVE, otherwise -> RESET */
) : NamedTask(taskName, true) {

    override fun runOnce(): Long {
        return when(kind){
            0 /* REMOVE */ -> {
                // Synchronizing on the connection serializes this removal with other code that
                // locks the same object.
                synchronized(connection){
                    connection.streams.remove(
                        streamId
                    )
                }
                -1
            }
            else /* RESET */-> {
                try {
                    connection.writer.writeReset(
                        streamId,
                        errorCode
                    )
                } catch (e: IOException) {
                    // A failed reset write goes to the connection's failure handler instead of
                    // leaving runOnce.
                    connection.onIoFailure(
                        e
                    )
                }
                -1
            }
        }
    }
}
