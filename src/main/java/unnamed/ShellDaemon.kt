package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * One Debian shell session of [DebianShellSessionPool]: its command runs in proot Debian through
 * `proot-distro login`. Whoever holds [mutex] owns the session.
 */
class ShellDaemon(val id: Int) {
    val mutex = Mutex()

    suspend fun execute(timeout: Long, command: String): ShellResult = withContext(Dispatchers.IO) {
        ProcessRunner.runShellCommand(command, timeout)
    }
}
