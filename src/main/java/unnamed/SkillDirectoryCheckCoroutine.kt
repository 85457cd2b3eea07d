package unnamed

import java.io.File
import kotlinx.coroutines.withContext

/**
 * Checks whether the skill's directory exists and hands the result to
 * [onResult] on [DefaultScopeContext.dispatcher].
 */
internal class MonitorSkillDir(
    private val skillName: String,
    private val onResult: (Boolean) -> Unit,
) {

    /**
     * A missing path or a plain file both give false.
     */
    suspend fun run() {
        val directory = File(
            "${"/data/data/com.example.agentapp/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/workspace/skills/"}$skillName",
        ).isDirectory
        // The file check runs on the caller's context; only the result is delivered on the
        // dispatcher.
        withContext(DefaultScopeContext.dispatcher) {
            onResult(directory)
        }
    }
}
