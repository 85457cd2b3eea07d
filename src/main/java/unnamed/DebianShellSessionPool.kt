/*
 * Runs shell commands on at most two ShellDaemon sessions. execute first takes one of two
 * semaphore permits, then acquireSession locks the mutex of a free session or creates one with the
 * next index; the command runs with the lock held, and the mutex and permit are released in
 * reverse order even when execution throws.
 */
package unnamed

import kotlinx.coroutines.sync.Semaphore

object DebianShellSessionPool {
    val sessions = ArrayList<ShellDaemon>()

    val semaphore = Semaphore(2)

    // Reuses a session whose mutex is free; at most two sessions are created.
    fun acquireSession(): ShellDaemon {
        synchronized(sessions) {
            for (session in sessions) {
                if (session.mutex.tryLock()) {
                    return session
                }
            }

            if (sessions.size < 2) {
                val newSession = ShellDaemon(sessions.size)
                check(newSession.mutex.tryLock()) { "newly created session should acquire its own mutex" }
                sessions.add(newSession)
                return newSession
            }
        }

        // Reached only when both sessions are locked at the moment this caller holds a permit.
        error("DebianShellDaemonPool saturated despite semaphore")
    }

    suspend fun execute(command: String, timeout: Long): ShellResult {
        semaphore.acquire()
        try {
            val session = acquireSession()
            try {
                return session.execute(timeout, command)
            } finally {
                session.mutex.unlock()
            }
        } finally {
            semaphore.release()
        }
    }
}
