package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows a short message to the user as a toast, from any thread. */
object MessageHelper {
    fun show(text: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
