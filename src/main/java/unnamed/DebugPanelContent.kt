package unnamed

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimiclaw.R

/**
 * Card content that lays the given content out in a column.
 */
@Composable
internal fun CardColumnContent(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = CardLayout.columnModifier) {
        content()
    }
}

/**
 * Card content listing the entries, separated by thin inset dividers.
 */
@Composable
internal fun BannerGradientContainer(
    operations: List<TreeNodeTransform>,
) {
    Column(modifier = Modifier) {
        // Here logOperation is the position and item4Index the entry itself.
        operations.forEachIndexed { logOperation, item4Index ->
            val useInternet = remember(item4Index) { DispatchEvent(item4Index, 7) }
            LogCardUi(item4Index, onClick = useInternet)
            // Dividers go only between entries: with three entries, after indices 0 and 1, never
            // after the last.
            if (logOperation < ComposeUtils.lastIndex(operations)) {
                ComposeHelpers.dividerLine(
                    modifier = Dispatcher.padding(Modifier, 16f),
                    lineHeight = 0.5f,
                    color = ComposeDefaults.sizeSpecStart.current.dividerColor(),
                )
            }
        }
    }
}

/**
 * Button content showing the entry's label.
 */
@Composable
internal fun TabItem(
    displayName: TreeNodeTransform,
) {
    TextFunctions.text(
        text = displayName.label,
        style = ComposeDefaults.sizeSpecEnd.current.labelStyle,
    )
}

/**
 * Shows the color indicator of the selection for the given color.
 */
@Composable
internal fun ColorSwatchContent(
    selection: ColorSelection,
    color: ColorValue,
) {
    ColorIndicator.render(selection.indicator, color)
}

/**
 * Decoration of the feedback input: shows the hint while the text is empty, then the field itself.
 */
@Composable
internal fun FeedbackDecorationBox(
    feedbackText: androidx.compose.runtime.MutableState<String>,
    innerTextField: @Composable () -> Unit,
) {
    Box(modifier = Modifier) {
        // The hint is shown only while the text is empty and disappears at the first character.
        if (feedbackText.value.length == 0) {
            TextFunctions.text(
                text = StringResolver.resolve(R.string.feedback_hint),
                color = ComposeDefaults.sizeSpecStart.current.hintColor(),
                style = ComposeDefaults.sizeSpecEnd.current.bodyStyle,
            )
        }
        // Drawn after the hint, so the field sits above it in the Box.
        innerTextField()
    }
}

/**
 * Icon drawn from a drawable; the color is not used.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun DrawableIconContent(
    drawable: Drawable,
    color: ColorValue,
) {
    // The color argument is ignored; the drawable is painted as it is.
    IconPainters.instance.fromDrawable(drawable)
}

/**
 * Icon drawn from the remote action's icon; the color is not used.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun RemoteActionIconContent(
    action: RemoteAction,
    color: ColorValue,
) {
    // The color argument is ignored; the action's own icon is used.
    IconPainters.instance.fromIcon(action.icon)
}
