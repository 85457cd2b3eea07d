package unnamed

import androidx.activity.OnBackPressedCallback

/** Back handling by [kind] on [target], run through the first commit's BackHandlerCallback (kind 2 sends MainActivity's task to the background). */
class BackCallback(val kind: Int, val target: Any, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        BackHandlerCallback(this, Rj0(this, target)).b()
    }
}
