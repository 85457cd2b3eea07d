/*
 * Reports whether a directory named after the skill exists under a fixed skills path; the file
 * check runs on the caller's dispatcher, the callback on Main.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun skillInstallCheck(skillName: String, onResult: (Boolean) -> Unit) {
    val installed = File(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/workspace/skills/"
                + skillName
    ).isDirectory
    withContext(Dispatchers.Main) {
        onResult(installed)
    }
}
