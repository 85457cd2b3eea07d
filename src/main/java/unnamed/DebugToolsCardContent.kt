package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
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
