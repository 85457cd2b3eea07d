/*
 * Holds the lists of automatic and manual backup files.
 */
package unnamed

data class BackupFileList(
    val autoBackups: List<BackupFile>,
    val manualBackups: List<BackupFile>
)
