package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import com.garnolio.kimiclaw.AppStart
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Lets a few frames pass, so the screen recomposes with the state that changed. */
fun AppStart.frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

/** The texts on the screen once it has recomposed. */
fun AppStart.screen(): List<String> {
    frames()
    return texts()
}

/**
 * Disposes the screen's composition, as the activity's end does, so that its effects don't
 * outlive the test.
 */
fun AppStart.closeScreen() {
    fun dispose(view: View) {
        if (view is AbstractComposeView) view.disposeComposition()
        if (view is ViewGroup) (0 until view.childCount).forEach { dispose(view.getChildAt(it)) }
    }
    dispose(activity.window.decorView)
    close()
}
