package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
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
 * Disposes the screen's composition, as the activity's end does, so that its collectors (the
 * gateway's toast events) don't outlive the test.
 */
fun AppStart.closeScreen() {
    fun dispose(view: View) {
        if (view is AbstractComposeView) view.disposeComposition()
        if (view is ViewGroup) (0 until view.childCount).forEach { dispose(view.getChildAt(it)) }
    }
    dispose(activity.window.decorView)
    close()
}

/** Runs the semantics action [key] on the node that shows [text], or on the nearest of its parents that has it. */
fun <T : Function<Boolean>> AppStart.act(text: String, key: SemanticsPropertyKey<AccessibilityAction<T>>, run: (T) -> Unit) {
    frames()
    fun find(node: SemanticsNode): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
        else node.children.firstNotNullOfOrNull(::find)
    fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
    var node = roots(activity.window.decorView).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    while (node.config.getOrNull(key) == null) node = node.parent!!
    run(node.config[key].action!!)
    frames()
}

/** Clicks the button or row that shows [text]. */
fun AppStart.click(text: String) = act(text, SemanticsActions.OnClick) { it() }
