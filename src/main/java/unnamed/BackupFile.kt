package unnamed

import android.net.Uri

/** One encrypted backup in the backup folder. */
data class BackupFile(
    val name: String,
    val uri: Uri,
    val sizeBytes: Long,
    val lastModified: Long,
)
