package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The activity result contracts MainActivity registers, by [kind]: 3 asks for one runtime
 * permission (a permission name in, granted or not out), 4 starts an activity for its result (an
 * intent in, its [ActivityResultData] out).
 */
class ResultContract(val kind: Int) : ActivityResultContract<Any, Any?>() {

    override fun createIntent(context: Context, input: Any): Intent = when (kind) {
        3 -> ActivityResultContracts.RequestPermission().createIntent(context, input as String)
        else -> input as Intent
    }

    override fun getSynchronousResult(context: Context, input: Any): SynchronousResult<Any?>? = when (kind) {
        // A permission already held is answered at once, without asking.
        3 -> ActivityResultContracts.RequestPermission().getSynchronousResult(context, input as String)
            ?.let { SynchronousResult(it.value) }
        else -> null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = when (kind) {
        3 -> ActivityResultContracts.RequestPermission().parseResult(resultCode, intent)
        else -> ActivityResultData(intent, resultCode)
    }
}
