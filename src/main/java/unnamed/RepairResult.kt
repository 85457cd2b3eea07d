package unnamed

/** What OpenClawJsonDoctor.repair did: finding ids by outcome, its snapshot and the scores around it. */
data class RepairResult(
    val success: Boolean,
    val fixed: List<String>,
    val skipped: List<String>,
    val remaining: List<String>,
    val rolledBack: Boolean = false,
    val snapshotPath: String?,
    val scoreBefore: Int,
    val scoreAfter: Int,
)
