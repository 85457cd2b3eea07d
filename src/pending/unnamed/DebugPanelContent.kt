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
 * Card content listing the debug tools, one row per action with a divider between rows.
 */
@Composable
internal fun DebugToolsCardContent(actions: DebugActions) {
    Column(modifier = CardLayout.columnModifier) {
        ComposeUtils.menuItem(R.drawable.edit, StringResolver.resolve(R.string.debug_manual_api_key_title), actions.onManualApiKey)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.kimiclaw, StringResolver.resolve(R.string.openclaw_dashboard), actions.onOpenDashboard)
        ComposeUtils.divider()
        // This label is a literal, not a string resource like the other rows.
        ComposeUtils.menuItem(R.drawable.update, "OpenClaw \u68c0\u67e5\u66f4\u65b0", actions.onCheckUpdate)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.document_f1, StringResolver.resolve(R.string.view_logcat), actions.onViewLogcat)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.desktop, StringResolver.resolve(R.string.open_terminal), actions.onOpenTerminal)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.warning, StringResolver.resolve(R.string.report_issue), actions.onReportIssue)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.folder, StringResolver.resolve(R.string.debug_open_files), actions.onOpenFiles)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.safe, StringResolver.resolve(R.string.openclaw_doctor), actions.onRunDoctor)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.refresh, StringResolver.resolve(R.string.debug_test_backup), actions.onTestBackup)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.setting, StringResolver.resolve(R.string.debug_ignore_battery_optimization), actions.onIgnoreBatteryOptimization)
        ComposeUtils.divider()
        ComposeUtils.menuItem(R.drawable.link, StringResolver.resolve(R.string.debug_kimi_app_store), actions.onOpenAppStore)
        // The last menu row is also followed by a divider, placed before the footer.
        ComposeUtils.divider()
        ComposeUtils.footer()
    }
}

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
    feedbackText: DismissCallback<String>,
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
