package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/** Back handling by [kind]: 2 sends [target]'s task to the background instead of finishing it. */
class BackCallback(val kind: Int, val target: Any, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        when (kind) {
            2 -> (target as Activity).moveTaskToBack(true)
        }
    }
}
