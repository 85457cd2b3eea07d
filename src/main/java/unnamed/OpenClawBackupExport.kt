/*
 * Exports an encrypted backup of the runtime .openclaw directory to a Uri chosen by the caller. It
 * logs a start event and checks that the directory exists. It then writes an info JSON into the
 * proot tmp directory and packs the directory and that file into a gzip tar with a host command.
 * The tar is encrypted with BackupCrypto and the result is copied to the Uri. Each outcome is
 * recorded through ExportMetrics, and on success the tar's entry list supplies the returned file
 * lists. A finally block deletes the temporary files, and any thrown exception becomes a failed
 * Result.
 */
package unnamed

import android.net.Uri
import android.os.SystemClock
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.File
import org.json.JSONObject

suspend fun exportBackupTo(
    uri: Uri,
    source: String,
): Result<BackupManager.BackupExportResult> {
    // The start time is stored under the same key as the start event, before the try, so it is set
    // on every call.
    AnalyticsTracker2.pendingStartTimes["backup_export_start"] = SystemClock.elapsedRealtime()
    AnalyticsTracker.trackTechEvent(
        event = "backup_export_start",
        properties = mapOf("source" to source),
    )
    return try {
        val openclawRuntimeDir =
            File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw")
        // Without the .openclaw directory inside the Debian rootfs there is nothing to pack, so
        // the failure is recorded with size 0 and returned before any temporary file is created.
        if (!openclawRuntimeDir.exists()) {
            openclawRuntimeDir.path

            ExportMetrics.record(
                archiveSizeBytes = 0L,
                error = "OpenClaw not installed",
                success = false,
            )
            return Result.failure(
                IllegalStateException(BackupManager.appContext.getString(R.string.openclaw_not_installed)),
            )
        }
        val prootTmpDir =
            File("/data/data/com.garnolio.kimiclaw/files/usr/tmp")
        prootTmpDir.mkdirs()
        val tempTar =
            File(prootTmpDir, "openclaw-backup-${System.currentTimeMillis()}.tar.gz")
        val tempEnc =
            File(prootTmpDir, "openclaw-backup-${System.currentTimeMillis()}.enc")
        val infoFile =
            File(prootTmpDir, "openclaw_backup_info.json")
        // Removes the temporary archive, its encrypted copy and the info file
        fun cleanup() {
            tempTar.delete()
            tempEnc.delete()
            infoFile.delete()
        }
        // The finally block deletes the three temporary files on every way out of this block,
        // including the early failure returns below and any thrown exception.
        try {
            val infoJson =
                JSONObject().apply {
                    put("timestamp", System.currentTimeMillis())
                    put("version", 1)
                    // If reading the installed version throws, null is put, which org.json treats
                    // as removing the key, so the info file then has no openclaw_version.
                    put("openclaw_version", try {
                        OpenClawUpdates.readInstalledVersion()
                    } catch (_: Exception) { null })
                }
            infoFile.writeText(infoJson.toString())
            // Pack the .openclaw directory (without completions, logs, the gateway pid
            // file and node_modules) together with the info file, then encrypt it.
            val tarOutcome =
                ProcessRunner.runHostCommand(
                    timeoutMs = 120_000L,
                    command = "tar -czf '${tempTar.absolutePath}'" +
                        " --exclude='completions'" +
                        " --exclude='*.log'" +
                        " --exclude='gateway.pid'" +
                        " --exclude='node_modules'" +
                        " -C '/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root'" +
                        " .openclaw/" +
                        " -C '${prootTmpDir.absolutePath}'" +
                        " openclaw_backup_info.json",
                )
            if (!tarOutcome.success) {
                ExportMetrics.record(archiveSizeBytes = 0L, error = "tar create failed", success = false)
                return Result.failure(IllegalStateException(BackupManager.appContext.getString(R.string.no_config_files_found)))
            }
            val encrypted = BackupCrypto.encrypt(tempTar, tempEnc)
            if (!encrypted) {
                ExportMetrics.record(archiveSizeBytes = 0L, error = "encryption failed", success = false)
                return Result.failure(IllegalStateException("Backup encryption failed"))
            }
            val resolver = BackupManager.appContext.contentResolver
            // A null stream from the resolver takes the run branch and returns a failure; use
            // closes both streams after the copy.
            resolver.openOutputStream(uri)?.use { out ->
                tempEnc.inputStream().use { it.copyTo(out) }
            } ?: run {
                ExportMetrics.record(archiveSizeBytes = 0L, error = "cannot write to URI", success = false)
                return Result.failure(IllegalStateException(BackupManager.appContext.getString(R.string.cannot_write_to_selected_file)))
            }
            // Entries are listed from the unencrypted tar, which still exists here because cleanup
            // only runs in the finally block.
            val allEntries = BackupManager.listArchiveEntries(tempTar.absolutePath)
            // Directory entries (ending in "/") are skipped. Workspace files are also in the
            // runtime list, so the total is the size of the runtime list. For example,
            // ".openclaw/a.json" and ".openclaw/workspace/b.md" give a total of 2.
            val openclawWorkspaceFiles =
                allEntries
                    .filter { it.startsWith(".openclaw/workspace/") && !it.endsWith("/") }
                    .map { it.removePrefix(".openclaw/workspace/") }
            val openclawRuntimeFiles =
                allEntries
                    .filter { it.startsWith(".openclaw/") && !it.endsWith("/") }
                    .map { it.removePrefix(".openclaw/") }
            // The reported size is that of the encrypted file, not of the tar.
            val encryptedSize = tempEnc.length()
            ExportMetrics.record(archiveSizeBytes = encryptedSize, success = true)
            Result.success(
                BackupManager.BackupExportResult(
                    openclawRuntimeFiles.size,
                    encryptedSize,
                    openclawRuntimeFiles,
                    openclawWorkspaceFiles.ifEmpty { null },
                ),
            )
        } finally {
            cleanup()
        }
    } catch (e: Exception) {
        // Exceptions thrown inside reach this point after cleanup has run. They are recorded with
        // their message, which may be null, and returned as a failure.
        ExportMetrics.record(archiveSizeBytes = 0L, error = e.message, success = false)
        Result.failure(e)
    }
}
