/*
 * Restores a backup picked by URI. The file is copied to a temp file and decrypted into a tar.gz
 * archive. The archive's entry list is checked, and then tar extracts only the .openclaw/ tree
 * into the Debian root. Every failed step logs a reason and returns Result.failure. The finally
 * block deletes both temp files on every exit, including early returns.
 */
package unnamed

import android.net.Uri
import android.os.SystemClock
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.File

suspend fun BackupManager.restoreBackup(uri: Uri, source: String): Result<RestoreSummary> {
    // elapsedRealtime is monotonic, so the stored start time is not affected by wall-clock
    // changes.
    val start = SystemClock.elapsedRealtime()
    AnalyticsTracker2.pendingStartTimes["backup_restore_start"] = start
    AnalyticsTracker.trackTechEvent("backup_restore_start", mapOf("source" to source))

    // These are declared outside try so that finally can delete whatever was created before a
    // failure. Null means that step was never reached.
    var encryptedFile: File? = null
    var decryptedArchive: File? = null
    return try {
        val copiedFile = BackupManager.copyUriToTempFile(uri)
        if (copiedFile == null) {
            Diagnostics.log("cannot read backup file", false)
            return Result.failure(IllegalStateException(BackupManager.appContext.getString(R.string.cannot_read_backup_file)))
        }
        encryptedFile = copiedFile
        val tempDir = File("/data/data/com.garnolio.kimiclaw/files/usr/tmp")
        // The millisecond suffix gives each restore its own decrypted archive name.
        val tempArchive = File(tempDir, "openclaw-decrypted-${System.currentTimeMillis()}.tar.gz")
        decryptedArchive = tempArchive

        val decrypted = BackupCrypto.decryptFile(copiedFile, tempArchive)
        if (!decrypted) {
            Diagnostics.log("decryption failed", false)
            return Result.failure(IllegalStateException("Backup decryption failed"))
        }

        // Every check runs on the listing before anything is extracted, so a rejected archive
        // leaves the target directory untouched.
        val archiveEntries = BackupManager.listArchiveEntries(tempArchive.absolutePath)
        if (
            archiveEntries.isEmpty() ||
            archiveEntries.none { entry -> entry.startsWith(".openclaw/") }
        ) {
            Diagnostics.log("invalid backup: no .openclaw/", false)
            return Result.failure(
                IllegalStateException(BackupManager.appContext.getString(R.string.invalid_backup_file_metadata_not_found)),
            )
        }
        // Reject entries that could escape the extraction directory
        val dangerousEntries = archiveEntries.filter { entry -> entry.contains("..") || entry.startsWith("/") }
        // One matching entry rejects the whole archive, for example "a/../b" or "/etc/x". The ".."
        // test matches substrings, so a name like "x..bak" is rejected too.
        if (dangerousEntries.isNotEmpty()) {
            Diagnostics.log("dangerous path entries", false)
            return Result.failure(
                SecurityException(BackupManager.appContext.getString(R.string.invalid_backup_file)),
            )
        }

        val openclawDir = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw")
        // The paths are single-quoted for the shell. The final '.openclaw/' argument limits
        // extraction to that tree.
        val extracted = ProcessRunner.runHostCommand(
            timeoutMs = 120000L,
            command =
                "tar -xzf '${tempArchive.absolutePath}' " +
                    "-C '/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root' " +
                    "'.openclaw/'",
        ).success
        if (!extracted) {
            Diagnostics.log("tar extract failed", false)
            return Result.failure(
                IllegalStateException(BackupManager.appContext.getString(R.string.invalid_backup_file)),
            )
        }

        // This runs after extraction so that the files tar just created are covered.
        BackupManager.fixPermissions(openclawDir)
        // The counts come from the listing, and entries ending in "/" are directories. For
        // example, [".openclaw/", ".openclaw/a.json", ".openclaw/workspace/x.md"] gives 1 config
        // file and 1 workspace file, so totalFiles is 2.
        val restoredConfig = archiveEntries.count { entry ->
            entry.startsWith(".openclaw/") && !entry.startsWith(".openclaw/workspace/") && !entry.endsWith("/")
        }
        val restoredWorkspace = archiveEntries.count { entry ->
            entry.startsWith(".openclaw/workspace/") && !entry.endsWith("/")
        }

        Diagnostics.log(null, true)
        Result.success(
            RestoreSummary(
                totalFiles = restoredConfig + restoredWorkspace,
                hasConfig = restoredConfig > 0,
                hasWorkspace = restoredWorkspace > 0,
            ),
        )
    } catch (throwable: Exception) {
        // Any exception from copying, decryption, listing or tar becomes a failed Result that
        // carries the original throwable.
        Diagnostics.log(throwable.message, false)
        Result.failure(throwable)
    } finally {
        // This runs after both success and failure, so neither temp file is left behind.
        encryptedFile?.delete()
        decryptedArchive?.delete()
    }
}
