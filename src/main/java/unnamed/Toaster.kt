package unnamed

import android.widget.Toast

/** A short toast with the given text, on the app's context. */
object Toaster {
    fun show(text: String) {
        Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show()
    }
}
