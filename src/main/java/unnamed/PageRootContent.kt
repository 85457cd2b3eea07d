/*
 * Composes a WebView page inside a box filled with the background color, draws a thin progress bar
 * over it while it loads, and covers it with an error view after a failure. The caller's mutable
 * states are passed to WebViewFactory, and this composable reads isLoading, hasError and
 * progressSource to choose what to show. Retrying from the error view clears hasError and sets
 * isLoading, which brings the progress bar back.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Root content of the WebView page: the WebView, a top progress bar while the
 * page is loading and an error view once loading has failed.
 */
@Composable
internal fun PageRootScope.PageRootContent(
    onNavigate: ((String) -> Unit)?,
    onLoadError: ((WebViewHolder) -> Unit)?,
    onPageEvent: (suspend (String, (Boolean) -> Unit) -> Unit)?,
    progressSource: MutableIntState,
    isLoading: MutableState<Boolean>,
    hasError: MutableState<Boolean>,
    canGoBack: MutableState<Boolean>,
    webViewHolder: MutableState<WebViewHolder?>,
    url: String,
    token: String?
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    val primaryColor = MaterialTheme.colorScheme.primary

    // progressSource is read as a percent, so 40 gives 0.4. While the bar is hidden the target is
    // 0, so the bar grows from 0 when it shows again.
    val progress = if (isLoading.value && !hasError.value) {
        progressSource.intValue / 100f
    } else 0f

    val animatedProgress = animateFloatAsState(
        targetValue = progress,
        label = "webview_progress"
    )

    Box(
        modifier = Modifier
            .contentArea()
            .fillMaxWidth()
            .insetsPadding()
            .background(backgroundColor, SurfaceShapes.DEFAULT)
    ) {
        // WebView
        val factory = remember(url, token, onNavigate, onPageEvent, onLoadError) {
            // The factory is keyed on url, token and the callbacks, so a change to any of them
            // builds a new factory. The state objects are not keys, so new state instances passed
            // with the same keys leave the old references in place.
            WebViewFactory(
                onNavigate,
                onLoadError,
                onPageEvent,
                progressSource,
                isLoading,
                canGoBack,
                hasError,
                webViewHolder,
                url,
                token
            )
        }
        FactoryBox(
            factory = factory,
            modifier = Modifier.matchParentSize().insetsPadding()
        )

        // Top progress bar
        if (isLoading.value && !hasError.value) {
            // The progress is passed as a lambda, so the animated value is read inside it rather
            // than during composition.
            LinearProgressIndicator(
                progress = { animatedProgress.value },
                modifier = Modifier
                    .fillMaxWidth()
                    .withSize(2),
                color = primaryColor,
                trackColor = ColorValues.TRACK,
                strokeCap = StrokeCap.Butt,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
        }

        // Error view
        if (hasError.value) {
            // Drawn after the WebView with the same background, so it fully covers the page.
            ErrorViewContent(
                modifier = Modifier
                    .matchParentSize()
                    .background(backgroundColor, SurfaceShapes.DEFAULT),
                onRetry = {
                    hasError.value = false
                    isLoading.value = true
                }
            )
        }
    }
}
