package unnamed

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** MainActivity's start-up work in its lifecycle scope: the silent upgrade check. */
class StartupTask(val activity: Activity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        UpgradeChecker.checkForUpgrade(force = false, silent = true)
    }
}
