package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.delay

// The names the log sheet's and the web page's first-commit pieces (SearchLogCoroutine, AutoFollowCoroutine,
// ScrollToLastItem, PageRootContent, VideoPlayerLambda, ResultCoroutine) call, joined to the public API or the
// app's piece under another name.

suspend fun ArrayUtils.delayMillis(millis: Long) = delay(millis)
fun Bootstrap.singletonMap(pair: Pair2): Map<String, Any?> = mapOf(pair.first as String to pair.second)

// PageRootContent's names: the column it is drawn in, the web view's AndroidView, the bar's size and track, and the
// WebViewFactory call in the order the page keeps its arguments.
typealias PageRootScope = ColumnScope
/** The page's area below its header: the rest of the column. */
fun Modifier.contentArea(): Modifier = fillMaxSize()
fun Modifier.insetsPadding(): Modifier = navigationBarsPadding()
fun Modifier.withSize(height: Int): Modifier = height(height.dp)
object SurfaceShapes { @JvmField val DEFAULT: Shape = RectangleShape }
object ColorValues { val TRACK: Color = Color.Transparent }
@Composable fun FactoryBox(factory: (Context) -> WebView, modifier: Modifier) = AndroidView(factory, modifier)
fun WebViewFactory(onInstallSkill: ((String) -> Unit)?, findViewCallback: ((WebViewHolder) -> Unit)?, check: (suspend (String, (Boolean) -> Unit) -> Unit)?,
                   progress: ProgressStateCell, loading: StateCell<Boolean>, canGoBack: StateCell<Boolean>, error: StateCell<Boolean>,
                   holder: StateCell<WebViewHolder?>, url: String, token: String?) =
    WebViewFactory(url, token, findViewCallback, onInstallSkill, check, loading, progress, canGoBack, error, holder)

/** The page's error view (no file holds it): what failed, and a retry. */
@Composable
fun ErrorViewContent(modifier: Modifier, onRetry: () -> Unit) {
    Column(modifier, Arrangement.Center, Alignment.CenterHorizontally) {
        Text(stringResource(R.string.webview_error_title), color = MaterialTheme.colorScheme.onBackground)
        TextButton(onRetry) { Text(stringResource(R.string.webview_retry)) }
    }
}

// VideoPlayerLambda's names: mode 0 is foundation's pager semantics (the page up/down/left/right actions), mode 1 the
// install video's VideoView.
typealias PlaybackStateHolder = PagerState
typealias EventRegistrar = SemanticsPropertyReceiver
typealias LabeledAction = AccessibilityAction<() -> Boolean>
fun <T> SemanticsPropertyReceiver.put(key: SemanticsPropertyKey<T>, value: T) = set(key, value)
object ListenerRegistry {
    val upAction get() = SemanticsActions.PageUp
    val downAction get() = SemanticsActions.PageDown
    val leftAction get() = SemanticsActions.PageLeft
    val rightAction get() = SemanticsActions.PageRight
}

/** The install video's prepared listener (no file holds it): the video loops and plays, and with a video the fallback image goes. */
class VideoPreparedListener(val showFallbackImage: MutableState2, val hasVideo: Boolean) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
        player.start()
        if (hasVideo) showFallbackImage.value = false
    }
}

/** ResultCoroutine's load: the log read again from the tail of the current file. */
fun WebViewModel.Companion.loadResult(owner: WebViewModel): Any? = owner.refresh()
