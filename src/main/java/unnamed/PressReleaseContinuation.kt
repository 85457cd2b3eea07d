/*
 * Waits for the job to complete or be cancelled, then releases the press scope.
 */
package unnamed

import kotlinx.coroutines.Job

internal suspend fun pressReleaseContinuation(cancelOrReleaseJob: Job, pressScope: PressScope) {
    cancelOrReleaseJob.join()
    pressScope.release()
}
