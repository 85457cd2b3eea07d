package unnamed

import java.io.IOException

/**
 * kind 0 sends a ping, kind 1 cleans the connection pool, and any other kind invokes the
 * Notification4 recipient.
 */
class ConnectionTask : NamedTask {
    val kind: Int
    val recipient: Any?

    constructor(recipient: Any?, kind: Int, name: String) : super(name, true) {
        this.kind = kind
        this.recipient = recipient
    }

    // Connection pool cleanup task.
    constructor(httpConnection: Configurator, name: String) : super(name, true) {
        this.kind = 1
        this.recipient = httpConnection
    }

    override fun runOnce(): Long {
        when (kind) {
            0 -> {
                val attributes = recipient as ExpansionInfo
                try {
                    val webSocketWriter = attributes.writer
                    // A failed ping fails the connection through attributes.fail, and no further
                    // run is scheduled.
                    webSocketWriter.ping(2, 0, false)
                } catch (e: IOException) {
                    attributes.fail(e)
                }
                return -1L
            }
            1 -> {
                val httpConnection = recipient as Configurator
                val now = System.nanoTime()
                // Starting at MIN_VALUE lets the first idle connection always become the
                // candidate.
                var longestIdleNanos = Long.MIN_VALUE
                var longestIdleConnection: PooledConnection? = null
                var inUseCount = 0
                var idleCount = 0

                // Count in-use and idle connections and find the one idle the longest.
                for (connection in httpConnection.currentConnections) {
                    synchronized(connection) {
                        if (httpConnection.idleNanos(connection, now) > 0) {
                            // not idle; it has allocations.
                            inUseCount++
                        } else {
                            // an idle connection.
                            idleCount++
                            val idleNanos = now - connection.idleAtNanos
                            if (idleNanos > longestIdleNanos) {
                                longestIdleNanos = idleNanos
                                longestIdleConnection = connection
                            }
                        }
                    }
                }

                val keepAlive = httpConnection.keepAliveNanos
                var waitNanos: Long

                // Example: with a 300 s keep-alive, one connection idle 301 s is evicted. Six idle
                // connections trigger eviction even if all are fresh.
                if (longestIdleNanos >= keepAlive || idleCount > 5) {
                    // More than five idle connections, or the longest has been idle for at least
                    // the keep-alive interval. Evict it, and immediately run again.
                    val connectionCandidate = longestIdleConnection!!
                    synchronized(connectionCandidate) {
                        // Rechecked under the lock. If the candidate gained allocations, or its
                        // idleAtNanos moved since the scan, nothing is evicted and 0 makes the
                        // scan run again.
                        if (!connectionCandidate.allocations.isEmpty() ||
                            connectionCandidate.idleAtNanos + longestIdleNanos != now
                        ) {
                            return 0L
                        }
                        connectionCandidate.noNewExchanges = true
                        httpConnection.currentConnections.remove(connectionCandidate)
                    }

                    // The socket is closed after the lock is released.
                    Util.closeQuietly(connectionCandidate.socket!!)

                    // Signals waiters once the pool has become empty.
                    if (httpConnection.currentConnections.isEmpty()) {
                        httpConnection.cleanupSignal.signal()
                    }
                    waitNanos = 0L
                } else if (idleCount > 0) {
                    // Wait until the longest idle connection becomes eligible for eviction.
                    waitNanos = keepAlive - longestIdleNanos
                } else if (inUseCount > 0) {
                    // All connections are in use; check again after a full keep-alive interval.
                    waitNanos = keepAlive
                } else {
                    // No connections, idle or in-use.
                    waitNanos = -1L
                }

                return waitNanos
            }
            else -> {
                (recipient as Notification4).invoke()
                return -1L
            }
        }
    }
}
