package unnamed

/**
 * The debug card's callbacks, one per row of DebugToolsCardContent; none takes an argument.
 */
class DebugActions(
    val onManualApiKey: () -> Unit,
    val onOpenDashboard: () -> Unit,
    val onCheckUpdate: () -> Unit,
    val onViewLogcat: () -> Unit,
    val onOpenTerminal: () -> Unit,
    val onReportIssue: () -> Unit,
    val onOpenFiles: () -> Unit,
    val onRunDoctor: () -> Unit,
    val onTestBackup: () -> Unit,
    val onIgnoreBatteryOptimization: () -> Unit,
    val onOpenAppStore: () -> Unit,
)
