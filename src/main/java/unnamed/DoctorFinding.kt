package unnamed

/** How bad a finding is; [order] sorts reports, [deductPoints] comes off the health score of 100. */
enum class Severity(val order: Int, val deductPoints: Int) {
    CRITICAL(0, 50), ERROR(1, 20), WARN(2, 5), INFO(3, 0)
}

/** The check that made a finding, in the order repairs are applied. */
enum class Category { FILESYSTEM, LEXICAL, SKELETON, RELATION, HYGIENE }

enum class HealthStatus { HEALTHY, DEGRADED, BROKEN }

/** One problem OpenClawJsonDoctor found in openclaw.json or around it. */
data class DoctorFinding(
    val id: String,
    val severity: Severity,
    val category: Category,
    val title: String,
    val detail: String? = null,
    val fixAction: String? = null,
    val hasFix: Boolean = false,
    val suggestion: String? = null,
) {
    /** CRITICAL and ERROR findings keep the gateway from starting. */
    val blocking: Boolean
        get() = severity == Severity.CRITICAL || severity == Severity.ERROR
}
