/*
 * Holds one diagnostic run's status, score, findings and timing; blockingFindings recounts the
 * blocking findings on each read.
 */
package unnamed

/**
 * Result of a diagnostic session.
 */
data class Diagnosis(
    val status: HealthStatus,
    val score: Int,
    val findings: List<DoctorFinding>,
    val fingerprint: String?,
    val elapsedMs: Long,
    val timestamp: Long = System.currentTimeMillis(),
) {
    val blockingFindings: Int
        get() = findings.count { it.blocking }
}
