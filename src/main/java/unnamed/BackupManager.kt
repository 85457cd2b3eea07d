package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.garnolio.kimiclaw.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Encrypted backups of the .openclaw folder, kept in the folder the user granted (Storage Access
 * Framework tree, stored under "backup_tree_uri"), or before Android 11 in Documents/KimiClaw with
 * the storage permission. Export is in OpenClawBackupExport, restore in BackupRestoreTask.
 */
object BackupManager {
    private var context: Context? = null

    /** Set by MainActivity; the application context until then. */
    var appContext: Context
        get() = context ?: AppContextHolder.context
        set(value) { context = value }

    private const val MANUAL_PREFIX = "openclaw_backup_"
    private const val AUTO_PREFIX = "openclaw_auto_backup_"

    data class BackupExportResult(
        val totalFiles: Int,
        val sizeBytes: Long,
        val runtimeFiles: List<String>,
        val workspaceFiles: List<String>?,
    )

    fun getBackupTreeUri(): Uri? =
        KvStore.defaultKV.decodeString("backup_tree_uri", null)?.takeIf { it.isNotEmpty() }?.let(Uri::parse)

    /** The write-storage permission, which backups need before Android 11. */
    fun isAccessGranted(ctx: Context): Boolean =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /** From Android 11 on a granted backup folder, before it the write-storage permission. */
    fun hasStoragePermission(ctx: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) getBackupTreeUri() != null else isAccessGranted(ctx)

    private fun backupDirectory(ctx: Context): DocumentFile? {
        getBackupTreeUri()?.let { return DocumentFile.fromTreeUri(ctx, it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !isAccessGranted(ctx)) return null
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "KimiClaw")
        dir.mkdirs()
        return DocumentFile.fromFile(dir)
    }

    /** Exports a manual backup into a new file of the backup folder and tells the user the outcome. */
    fun exportBackup(): Job = AppContextHolder.scope.launch(Dispatchers.IO) {
        val name = MANUAL_PREFIX + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".enc"
        val document = backupDirectory(appContext)?.createFile("application/octet-stream", name)
        val message = if (document == null) {
            appContext.getString(R.string.backup_directory_not_granted)
        } else {
            exportBackupTo(document.uri, "manual").fold(
                onSuccess = { appContext.getString(R.string.backup_export_done, name, it.totalFiles) },
                onFailure = {
                    document.delete()
                    appContext.getString(R.string.backup_export_failed, it.message)
                },
            )
        }
        Handler(Looper.getMainLooper()).post { Toast.makeText(appContext, message, Toast.LENGTH_LONG).show() }
    }

    /** The encrypted backups in the backup folder, newest first, automatic and manual apart. */
    fun listBackups(ctx: Context = appContext): BackupFileList {
        val files = backupDirectory(ctx)?.listFiles().orEmpty()
            .filter { it.isFile && it.name.orEmpty().endsWith(".enc") }
            .map { BackupFile(it.name.orEmpty(), it.uri, it.length(), it.lastModified()) }
            .sortedWith(compareByDescending<BackupFile> { it.lastModified }.thenByDescending { it.name })
        val (auto, manual) = files.partition { it.name.startsWith(AUTO_PREFIX) }
        return BackupFileList(auto, manual)
    }

    /** Restores the newest backup, automatic or manual; false when there is none or it fails. */
    suspend fun restoreLatestBackup(context: Context): Boolean {
        val backups = listBackups(context)
        val latest = (backups.autoBackups + backups.manualBackups).maxWithOrNull(
            compareBy<BackupFile> { it.lastModified }.thenBy { it.name },
        ) ?: return false
        return restoreBackup(latest.uri, "doctor").isSuccess
    }

    /** Copies the document at [uri] into the prefix's tmp folder; null if it can't be read. */
    fun copyUriToTempFile(uri: Uri): File? {
        val dir = File("/data/data/com.garnolio.kimiclaw/files/usr/tmp")
        dir.mkdirs()
        val file = File(dir, "openclaw-restore-${System.currentTimeMillis()}.enc")
        return try {
            val input = appContext.contentResolver.openInputStream(uri) ?: return null
            input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.message
            file.delete()
            null
        }
    }

    /** The member names of a tar.gz, as tar lists them; empty if tar can't read it. */
    fun listArchiveEntries(archivePath: String): List<String> {
        val result = ProcessRunner.runHostCommand(timeoutMs = 60_000L, command = "tar -tzf '$archivePath'")
        if (!result.success) return emptyList()
        return result.output.lines().filter { it.isNotBlank() }
    }

    /** The auth-profiles.json inside a backup tar.gz, or null if it has none. */
    fun readAuthProfiles(archivePath: String): String? {
        val result = ProcessRunner.runHostCommand(
            timeoutMs = 60_000L,
            command = "tar -xzOf '$archivePath' '.openclaw/agents/main/agent/auth-profiles.json'",
        )
        return result.output.takeIf { result.success && it.isNotBlank() }
    }

    /** Gives the app's own user read and write on everything restored, and entry to its folders. */
    fun fixPermissions(dir: File) {
        dir.walkTopDown().forEach { file ->
            file.setReadable(true, true)
            file.setWritable(true, true)
            if (file.isDirectory) file.setExecutable(true, true)
        }
    }
}
