@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy as scrollableBy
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
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The names the log sheet's and the web page's first-commit pieces (SearchLogCoroutine, ComposeHelpers.logList,
// AutoFollowCoroutine, ScrollToLastItem, PageRootContent, VideoPlayerLambda, ResultCoroutine, GradientDrawer,
// ScrollToStartThenNotify) call, joined to the public API or the app's piece under another name, or written from their calls.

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
val Colors.TRACK: Color get() = Color.Transparent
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
val ListenerRegistry.Companion.upAction get() = SemanticsActions.PageUp
val ListenerRegistry.Companion.downAction get() = SemanticsActions.PageDown
val ListenerRegistry.Companion.leftAction get() = SemanticsActions.PageLeft
val ListenerRegistry.Companion.rightAction get() = SemanticsActions.PageRight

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

// ComposeHelpers.logList's names (LogViewerParts.kt), AutoFollowCoroutine's and ScrollToLastItem's: the lazy list's state
// and its effects.
typealias EntryItem = LogEntry
typealias EntryListState = ListState
typealias ListScrollState = LazyListState
typealias CompositionScope = CoroutineScope
fun ListEntriesCollector(listState: ListState, entries: List<LogEntry>, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { ListEntriesCollector(listState, entries).invoke() }
fun LazyListLayoutInfo.itemCount(): Int = totalItemsCount
suspend fun LazyListState.scrollToItem(index: Int, spec: AnimationSpec<Float>) = animateScrollToItem(index)
fun defaultAnimationSpec(): AnimationSpec<Float> = spring()
fun LazyListState.isScrollInProgress(): Boolean = isScrollInProgress
/** Whether the list shows its last line. */
class ListScrollInfo(state: LazyListState) { val atEnd: State<Any?> = derivedStateOf { !state.canScrollForward } }
val LazyListState.scrollInfo get() = ListScrollInfo(this)
object ListStates { fun rememberListState(initialIndex: Int, composer: Composer, changed: Int) = composed(composer) { rememberLazyListState(initialIndex) } }
fun EffectsUtil.createCompositionScope(composer: Composer): CoroutineScope = tO0.x(composer)
fun EffectsUtil.launchedEffect2(key1: Any?, key2: Any?, block: BinaryCallback, composer: Composer) = tO0.j(arrayOf(key1, key2), block, composer)
val ThemeLocals.typography get() = ThemeLocals.TYPOGRAPHY
fun LayoutUtil.paddingEdges(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
fun LayoutUtil.contentPadding(defaults: Int, horizontal: Float, vertical: Int) = PaddingValues(horizontal.dp, vertical.dp)
object ListUtil {
    fun lazyColumn(modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Any?, arrangement: Any?, alignment: Any?,
                   userScrollEnabled: Boolean, flingBehavior: Any?, content: UnaryCallback, composer: Composer, changed: Int) =
        emit(composer) { LazyColumn(modifier, state, contentPadding) { content(this) } }
}

/** logList's scroll report: while the list is scrolled, whether it shows its last line (auto scroll follows it). */
class ScrollEffect(val scrolling: Boolean, val onScrollChange: UnaryCallback, val atEnd: Boolean, val continuation: Any?) : BinaryCallback {
    override fun invoke(scope: Any?, unused: Any?): Any? = if (scrolling) onScrollChange(atEnd) else Unit
}

/** logList's auto scroll: the first commit's AutoFollowCoroutine, in the effect's scope. */
fun AutoScrollEffect(autoScroll: Boolean, entries: List<*>, scope: CoroutineScope, listState: LazyListState, continuation: Any?): BinaryCallback =
    { effectScope, _ -> (effectScope as CoroutineScope).launch { AutoFollowCoroutine(autoScroll, entries as List<LogEntry>, scope, listState).run() } }

/** logList's rows: each line a copyable row (ComposableRoute kind 5). */
class ListItemsBuilder(val entries: List<*>, val kind: Int) : UnaryCallback {
    override fun invoke(scope: Any?): Any? = (scope as LazyListScope).items(entries.size) { ComposableRoute(entries, 5).invoke(this, it, currentComposer, 0) }
}

class LogListRestart(val entries: List<*>, val autoScroll: Boolean, val onScrollChange: UnaryCallback, val modifier: Modifier, val changed: Int,
                     val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.logList(entries, autoScroll, onScrollChange, modifier, c, updateChangedFlags(changed or 1))
}

// GradientDrawer's names (a shimmer band drawn through drawWithCache): the progress state, the cache draw scope, the
// gradient and the band's draw.
typealias lj = CacheDrawScope
/** The scope's draw cache parameters, whose c() is the packed size (width bits high, height bits low). */
val CacheDrawScope.a: CacheDrawScope get() = this
fun CacheDrawScope.c(): Long = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)
fun CacheDrawScope.a(block: (DrawScope) -> Unit) = onDrawBehind(block)
fun co.U(elements: Array<*>): List<Any?> = elements.toList()
fun ko(value: Long): Color = Color(value.toULong())
/** A linear gradient between two packed offsets. */
fun I50(start: Long, end: Long, colors: List<Any?>): Brush = Brush.linearGradient(colors as List<Color>,
    Offset(Float.fromBits((start shr 32).toInt()), Float.fromBits(start.toInt())), Offset(Float.fromBits((end shr 32).toInt()), Float.fromBits(end.toInt())))
/** The band's draw: the gradient over the whole area. */
class Yr0(val brush: Brush, val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = scope.drawRect(brush)
}

/** ScrollToStartThenNotify's receiver (no file holds it): a scroll state and the flag that tells it is scrolling. */
class ScrollController(val scrollState: ScrollState, val scrollingFlag: ScrollingFlag)
class ScrollingFlag(val state: MutableState<Any?>)
val ScrollState.offset: Float get() = value.toFloat()
suspend fun ScrollState.scrollBy(value: Float): Float = scrollableBy(value)
