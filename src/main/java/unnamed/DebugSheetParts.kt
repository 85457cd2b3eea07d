@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.garnolio.kimiclaw.R

// What SettingsContent calls and no file holds, written from its call sites: the debug sheet's
// sections and its actions card, and the settings card's backup click and upgrade state.

/** The diagnosis: the gateway's status and uptime, and how many channels it runs. */
fun SharedHelpers.statusSection(state: SectionState?, modifier: Modifier, composer: Composer, changed: Int) = emit(composer) {
    Column(modifier) {
        Text(stringResource(R.string.nav_dashboard_gateway, state?.gatewayStatus?.name ?: ""))
        Text(stringResource(R.string.nav_dashboard_uptime, state?.gatewayUptime ?: ""))
        Text(stringResource(R.string.debug_channel_count, state?.channels?.size ?: 0))
    }
}

/** The app's version and the phone it runs on. */
fun SharedHelpers.infoSection(modifier: Modifier, composer: Composer, changed: Int) = emit(composer) {
    Text(stringResource(R.string.debug_app_info, App.versionName, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE),
        modifier, style = MaterialTheme.typography.bodySmall)
}

/** The API environment ([value], at [label]); its switch, on in the test one ([enabled]), runs [onToggle]. */
fun SharedHelpers.upgradeSection(enabled: Boolean, label: String?, value: String?, onToggle: () -> Unit, modifier: Modifier,
                                 composer: Composer, changed: Int) = emit(composer) {
    Row(modifier.fillMaxWidth().toggleable(enabled, onValueChange = { onToggle() }), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.debug_test_env))
            Text("$value $label", style = MaterialTheme.typography.bodySmall)
        }
        Switch(enabled, null)
    }
}

/**
 * The manual API host ([label]): the first commit's host card (CardContent kind 0); its confirm saves the host
 * typed ([onChange]), or, while not editing, runs [onReset].
 */
fun SharedHelpers.terminalSection(label: String?, onReset: () -> Unit, onChange: (String) -> Unit, modifier: Modifier,
                                  composer: Composer, changed: Int) = emit(composer) {
    val text = remember { mutableStateOf<Any?>("") }
    val editing = remember { mutableStateOf<Any?>(false) }
    val focus = remember { FocusRequester() }
    Card(modifier.fillMaxWidth()) { CardContent(label ?: "", onChange, text, onReset, editing, focus)(this, currentComposer, 0) }
}

/** The debug sheet's card (kind 0): the debug tools, their update row showing the OpenClaw update check. */
class ActionsContent(val actions: SettingsActions, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        val checkOpenClaw = remember { mutableStateOf(false) }
        if (checkOpenClaw.value) OpenClawUpdateDialog { checkOpenClaw.value = false }
        DebugToolsCardContent(DebugActions(actions.onManualApiKey, actions.onOpenDashboard,
            { actions.onCheckOpenClawUpdate(); checkOpenClaw.value = true }, actions.onViewLogs, actions.onOpenTerminal,
            actions.onReportIssue, actions.onOpenFiles, actions.onRunDoctor, actions.onTestRestoreBackup,
            actions.onRequestIgnoreBatteryOptimization, actions.onOpenKimiAppStore))
    }
}

/** The version row's state: 0 the latest is installed, 1 a newer one is offered. */
enum class UpgradeState { LATEST, AVAILABLE }

/** The backup row's click (kind 11): the backup sheet opens. */
class NavigatorLambda(val target: BackupTarget?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        target?.value = true
        return Unit
    }
}
