package unnamed

/** What a backup restore brought back. */
data class RestoreSummary(
    val totalFiles: Int,
    val hasConfig: Boolean,
    val hasWorkspace: Boolean,
)
