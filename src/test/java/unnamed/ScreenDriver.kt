package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimiclaw.AppStart
import org.robolectric.shadows.ShadowDialog

// Drives the started app's screen as a user would: what the windows show (the activity's and the
// dialogs' over it), a tap on a text, typing into a field.

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

private fun AppStart.nodes(): List<SemanticsNode> {
    // As Compose's test rule does: state written off the main thread reaches the composition.
    // and the frames the composition waits for are drawn.
    Snapshot.sendApplyNotifications()
    repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    val windows = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    val into = mutableListOf<SemanticsNode>()
    fun collect(node: SemanticsNode) { into += node; node.children.forEach(::collect) }
    windows.flatMap(::composeRoots).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
    return into
}

private fun SemanticsNode.texts() =
    (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

/** The texts in every window now, dialogs included. */
fun AppStart.screenTexts(): List<String> = nodes().flatMap { it.texts() }

/** Taps the nearest clickable holding [text]. */
fun AppStart.tap(text: String) {
    var node: SemanticsNode? = nodes().first { text in it.texts() }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Types [value] into the text field labelled [label]. */
fun AppStart.type(label: String, value: String) {
    var node: SemanticsNode? = nodes().first { label in it.texts() }
    while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
    node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    idle()
}

/**
 * Compose's main dispatcher lives as long as the Robolectric sandbox, across tests, while the main
 * looper's queue is emptied after each test: a dispatch it had posted is lost and it waits for it
 * forever, so a later test's screen would never recompose. Call before the start: clears its
 * "posted" marks and posts again for what it still holds.
 */
fun reviveComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val type = AndroidUiDispatcher::class.java
    fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)) {
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        val callback = field("dispatchCallback").get(dispatcher)
        if ((field("toRunTrampolined").get(dispatcher) as Collection<*>).isNotEmpty()) {
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, true)
            (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
        }
        if ((field("toRunOnFrame").get(dispatcher) as Collection<*>).isNotEmpty()) {
            field("scheduledFrameDispatch").setBoolean(dispatcher, true)
            dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }
}
