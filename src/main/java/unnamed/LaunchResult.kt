/*
 * Outcome of a launch attempt, with error code SUCCESS unless set.
 */
package unnamed

data class LaunchResult(
    val success: Boolean,
    val errorType: ErrorCode2 = ErrorCode2.SUCCESS,
    val resolvedPackage: String? = null,
    val errorDetail: String? = null,
)
