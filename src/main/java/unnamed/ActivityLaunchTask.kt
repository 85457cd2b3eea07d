package unnamed

import android.content.Intent
import com.garnolio.kimiclaw.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the user for the backup folder: the system folder picker, whose answer (a tree URI kept
 * with a persistable grant) MainActivityCallback kind 5 takes.
 */
class ActivityLaunchTask(val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
        activity.exactAlarmLauncher.launch(intent)
    }
}
