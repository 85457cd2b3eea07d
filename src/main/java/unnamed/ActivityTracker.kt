/*
 * Keeps a registry of live activities and their latest lifecycle state by acting as the
 * application's lifecycle callbacks: a record is added on create, updated on start, resume, pause
 * and stop, and removed on destroy. Actions queued in pendingActions wait for the next resume and
 * then run once against the activity that resumed.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.ConcurrentLinkedDeque

object ActivityTracker : Application.ActivityLifecycleCallbacks {

    val activityRecords = ConcurrentLinkedDeque<ActivityRecord>()
    val pendingActions = mutableListOf<(Activity) -> Unit>()

    /**
     * Scans the whole deque and keeps the last record whose activity equals the argument, so with
     * duplicate records the newest added wins; returns null when nothing matches.
     */
    fun findRecordFor(activity: Activity?): ActivityRecord? {
        var result: ActivityRecord? = null
        for (record in activityRecords) {
            val matchedRecord = record.takeIf { it.activity == activity }
            if (matchedRecord != null) {
                result = matchedRecord
            }
        }
        return result
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRecords.add(ActivityRecord(activity, LifecycleState.CREATED))
        "onActivityCreated: " + activity.javaClass.simpleName
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Matches by identity and removes every record for this instance, including duplicates
        // from repeated creates.
        activityRecords.removeAll { it.activity === activity }
        "onActivityDestroyed: " + activity.javaClass.simpleName
    }

    override fun onActivityPaused(activity: Activity) {
        findRecordFor(activity)?.lifecycleState = LifecycleState.PAUSED
    }

    override fun onActivityResumed(activity: Activity) {
        findRecordFor(activity)?.lifecycleState = LifecycleState.RESUMED
        // Copying and clearing under the lock lets actions run outside it; an action that queues
        // another leaves it for the following resume.
        val pendingCopy = synchronized(pendingActions) {
            // This return leaves onActivityResumed itself, not just the synchronized block.
            if (pendingActions.isEmpty()) return
            pendingActions.toList().also { pendingActions.clear() }
        }
        pendingCopy.forEach { action ->
            try {
                // An exception from one action is caught so the remaining actions still run.
                action(activity)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        findRecordFor(activity)?.lifecycleState = LifecycleState.STARTED
    }

    override fun onActivityStopped(activity: Activity) {
        findRecordFor(activity)?.lifecycleState = LifecycleState.STOPPED
    }
}
