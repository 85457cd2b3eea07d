/*
 * Groups the settings screen's callbacks into one object; every callback takes no argument, except
 * onManualApiHost, which receives a String.
 */
package unnamed

class SettingsActions(
    val onToggleTestEnv: () -> Unit,
    val onToggleApiHost: () -> Unit,
    val onManualApiHost: (String) -> Unit,
    val onManualApiKey: () -> Unit,
    val onOpenDashboard: () -> Unit,
    val onViewLogs: () -> Unit,
    val onOpenTerminal: () -> Unit,
    val onReportIssue: () -> Unit,
    val onOpenFiles: () -> Unit,
    val onRunDoctor: () -> Unit,
    val onTestRestoreBackup: () -> Unit,
    val onOpenKimiAppStore: () -> Unit,
    val onCheckOpenClawUpdate: () -> Unit,
    val onRequestIgnoreBatteryOptimization: () -> Unit,
    val onDismiss: () -> Unit,
)
