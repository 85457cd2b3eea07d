@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.ClawAuthData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// What MainScreen calls and no file holds, written from its call sites: the dashboard body, its
// effects and callbacks, the sheet container and the sheets' contents.

/**
 * The dashboard body [n] (the gateway with its status action and log viewer, the permission checklist, the
 * channels) and the settings page's restore confirmation [j].
 */
object ee1 {
    fun n(status: GatewayStatus, uptime: String, channels: List<*>, statusAction: Function0<*>, openSettings: Function0<*>,
          channelClick: tP, channelLongClick: tP, openLogViewer: Function0<*>, openDebugMenu: Function0<*>,
          compact: Boolean, openChannel: Function0<*>, permissionItems: List<*>, composer: Composer, changed: Int) =
        emit(composer) { DashboardBody(status, uptime, channels, statusAction, openSettings, channelClick, channelLongClick,
            openLogViewer, openDebugMenu, openChannel, permissionItems) }

    /** The restore confirmation: restoring [item] overwrites the current config. */
    fun j(item: Pe, onDismiss: Function0<*>, onSubmit: tP, composer: Composer, changed: Int) = emit(composer) {
        AlertDialog(onDismissRequest = { onDismiss() },
            confirmButton = { TextButton({ onSubmit(item) }) { Text(stringResource(R.string.settings_restore_confirm)) } },
            dismissButton = { TextButton({ onDismiss() }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.settings_restore_confirm_title)) },
            text = { Text(stringResource(R.string.settings_restore_confirm_desc, item.name)) })
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DashboardBody(status: GatewayStatus, uptime: String, channels: List<*>, statusAction: Function0<*>,
                          openSettings: Function0<*>, channelClick: tP, channelLongClick: tP, openLogViewer: Function0<*>,
                          openDebugMenu: Function0<*>, openChannel: Function0<*>, permissionItems: List<*>) {
    Scaffold { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.nav_dashboard_title), Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
                TextButton(onClick = { openDebugMenu() }) { Text(stringResource(R.string.debug)) }
                TextButton(onClick = { openSettings() }) { Text(stringResource(R.string.nav_dashboard_settings)) }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Text(stringResource(R.string.nav_dashboard_gateway, status.name))
                    Text(stringResource(R.string.nav_dashboard_uptime, uptime))
                    Row {
                        TextButton(onClick = { statusAction() }) { Text(stringResource(R.string.nav_dashboard_restart)) }
                        TextButton(onClick = { openLogViewer() }) { Text(stringResource(R.string.nav_dashboard_logs)) }
                    }
                }
            }
            // Each missing permission as the first commit's checklist card (StatusCardContent kind 1).
            permissionItems.forEach { item ->
                item as PermissionItem
                val color = if (item.isWarning) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                StatusCardContent(item.title, item.subtitle, color.a, item.iconRes, false, item.actionText, { item.onAction() })
                    .invoke(null, currentComposer, 0)
            }
            Text(stringResource(R.string.nav_dashboard_channels), style = MaterialTheme.typography.titleMedium)
            if (channels.isEmpty()) Text(stringResource(R.string.nav_dashboard_no_channels))
            channels.forEach { channel ->
                Text((channel as ChannelStatus).type.key(), Modifier.fillMaxWidth()
                    .combinedClickable(onLongClick = { channelLongClick(channel) }) { channelClick(channel) }.padding(vertical = 8.dp))
            }
            // A type not added yet opens the channel sheet on a new channel.
            ChannelType.entries.filter { t -> t != ChannelType.KIMI_CLAW && channels.none { (it as ChannelStatus).type == t } }.forEach { t ->
                TextButton(onClick = { channelClick(ChannelStatus(t, false)) }) { Text(stringResource(R.string.add_channel, t.key())) } }
            TextButton(onClick = { openChannel() }) { Text(stringResource(R.string.nav_dashboard_chat)) }
        }
    }
}

/** The sheet container's look: its width (0 fills the screen) and its colour (0 for the theme's surface). */
class sD(val width: Float, val color: Long, val shape: Any?, defaults: Int) {
    val shownWidth = if (defaults and 1 != 0) 0f else width
    val shownColor = if (defaults and 2 != 0) 0L else color
}

/** The sheet container: its content over a dialog window, dismissed by back or a tap outside. */
fun qa0.c(onDismiss: Function0<*>, look: sD, content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
    Dialog({ onDismiss() }, DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(if (look.shownWidth > 0f) Modifier.width(look.shownWidth.dp) else Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            RoundedCornerShape(16.dp), if (look.shownColor != 0L) colorOf(look.shownColor) else MaterialTheme.colorScheme.surface) {
            Column(Modifier.padding(vertical = 8.dp)) { (content as androidx.compose.runtime.internal.ComposableLambda)(ColumnScopeInstance, currentComposer, 0) }
        }
    }
}

/** The app's dialog: its content on a rounded surface. */
fun co.i(onDismiss: Function0<*>, properties: DialogProperties, content: Any, composer: Composer, changed: Int, defaults: Int) =
    emit(composer) {
        Dialog({ onDismiss() }, properties) {
            Surface(Modifier.fillMaxWidth().padding(horizontal = 32.dp), RoundedCornerShape(16.dp)) { (content as Function2<Composer, Int, Any?>)(currentComposer, 0) }
        }
    }

/** The input dialog's body: the first commit's ComposeContentLambda (mode 1), its arguments in the call's order. */
fun BJ(title: String, fields: List<*>, states: Array<We0>, focus: FocusRequester, onDismiss: Function0<*>, allFilled: Boolean,
       onConfirm: tP, cancelText: String, confirmText: String): Any =
    ComposeContentLambda(title, fields, states, focus, onDismiss as Function0<Unit>, allFilled, onConfirm, cancelText, confirmText)

/** The channel sheet's state: the channel it is open on (none: hidden), and how it was opened (6 a tap, 8 a long press). */
class ol(val channel: ChannelStatus?, val kind: Int)

object ml {
    /** The channel sheet hidden. */
    @JvmField val a = ol(null, 0)
}

/** A tap (6) or long press (8) on a channel: opens the channel sheet on it. */
class X6(val sheetState: We0, val kind: Int) : tP {
    override fun invoke(channel: Any?): Any? {
        sheetState.value = ol(channel as ChannelStatus, kind)
        return fV0.a
    }
}

/** The channel sheet's callbacks: close, save (config, enabled), delete (platform) and the Kimi re-auth. */
class ll(val onClose: Function0<*>, val onSave: wP, val onDelete: tP, val onReAuth: Function0<*>)

/** The channel sheet's delete: the platform's channel removed and the sheet closed. */
class Mv(val viewModel: MainViewModel, val sheetState: We0, val kind: Int) : tP {
    override fun invoke(platform: Any?): Any? {
        viewModel.dispatch(ChannelDeleted(platform as String))
        sheetState.value = ml.a
        return fV0.a
    }
}

/** Opens the Kimi chat, or, with no Kimi account signed in, asks for the sign-in first. */
class Tv(val kind: Int, val onOpenChannel: tP, val authDialog: DialogState, val onOpenKimiChat: Function0<*>,
         val authData: State<Any?>) : () -> Any? {
    override fun invoke(): Any? {
        val auth = authData.value as ClawAuthData?
        if (auth?.account == null) authDialog.show() else onOpenKimiChat()
        return fV0.a
    }
}

/** The autostart card's action: the tap tracked and the autostart sheet shown. */
class Ov(val viewModel: AutoStartViewModel, val show: We0, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        AnalyticsTracker2.trackPermissionClick("autostart", "dashboard")
        show.value = true
        return fV0.a
    }
}

/** The debug menu's "report issue" (1) and "check OpenClaw update" (2). */
class gb(val viewModel: MainViewModel, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) viewModel.viewModelScope.launch(Dispatchers.IO) { OpenClawUpdateChecker.checkUpgrade(viewModel.getApplication()) }
        else ErrorReporter.report("debug_menu", Exception("report issue"), "dashboard")
    }
}

/** The MIUI autostart sheet: the way to MIUI's autostart page; the visit is noted and the sheet closed. */
class Ne(val viewModel: AutoStartViewModel, val visited: We0, val show: We0) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        PermissionSheet(stringResource(R.string.perm_miui_autostart_title), stringResource(R.string.perm_miui_autostart_subtitle),
            stringResource(R.string.perm_go_authorize)) { visited.value = true; OnboardingCallback(viewModel, 10).invoke() }
    }
}

/** The accessibility sheet: the way to the system's accessibility settings. */
class Zv(val context: Context, val show: We0, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        PermissionSheet(stringResource(R.string.settings_accessibility_title), stringResource(R.string.perm_accessibility_subtitle),
            stringResource(R.string.perm_go_authorize)) {
            show.value = false
            context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

@Composable
private fun PermissionSheet(title: String, text: String, action: String, onAction: () -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(text)
        TextButton(onClick = onAction) { Text(action) }
    }
}

/** The autostart card's state: nothing in the sources raises it. */
object Yd {
    @JvmField val d: StateFlow<Boolean> = MutableStateFlow(false)
}

/** MainScreen's effects whose bodies the sources lack: the start (cw), the view model's (ew) and the permission list's (kw). */
class cw(val kind: Int, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? = fV0.a
}

class ew(val viewModel: MainViewModel, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? = fV0.a
}

class kw(val items: List<*>, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? = fV0.a
}

/** Permissions that left the checklist since the last list were granted: each is tracked, and the list remembered. */
class lw(val items: List<*>, val knownKeys: We0, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? {
        val keys = items.map { (it as PermissionItem).key }.toSet()
        (knownKeys.value as Set<*>).filter { it !in keys }.forEach { AnalyticsTracker2.trackPermissionGrant(it as String, "dashboard") }
        knownKeys.value = keys
        return fV0.a
    }
}

/** The gateway started once the screen has channels and a network while it is stopped; once per screen. */
class jw(val hasChannels: Boolean, val status: GatewayStatus, val viewModel: MainViewModel, val started: We0,
         val network: State<Any?>, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? {
        if (hasChannels && status == GatewayStatus.STOPPED && network.value as Boolean && !(started.value as Boolean)) {
            started.value = true
            viewModel.dispatch(RestartRequested("dashboard"))
        }
        return fV0.a
    }
}

/** The log search's report: the first commit's SearchLogCoroutine, in the effect's scope. */
class aw(val query: We0, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? = (scope as CoroutineScope).launch { searchLogCoroutine(query) }
}

/** The log sheet's data: the lines, the levels shown and the file's name. */
class F60(val logs: List<*>, val levels: Set<*>, val fileName: String)

/** The log sheet's callbacks: search, level toggle, select all, refresh, dismiss. */
class d31(kind: Int) {
    var a: tP? = null
    var b: tP? = null
    var c: tP? = null
    var d: Function0<*>? = null
    var e: Function0<*>? = null
}

/** The log sheet: the first commit's log pieces (LogSheetContent) over a dialog window, dismissed by back or a tap outside. */
fun fx.j(content: F60, callbacks: d31, copy: Function0<*>, clear: Function0<*>, composer: Composer, changed: Int) = emit(composer) {
    Dialog({ callbacks.e?.invoke() }, DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxWidth().padding(horizontal = 16.dp), RoundedCornerShape(16.dp)) { LogSheetContent(content, callbacks, copy, clear, Modifier, true) }
    }
}

/** The debug sheet: the first commit's SettingsContent (kind 0) in the sheet container. */
fun co.h(diagnosis: oJ0, isTestEnv: Boolean, apiHost: String, envName: String, manualServer: String, actions: SettingsActions,
         composer: Composer, changed: Int) =
    qa0.c(actions.onDismiss, sD(0.0f, 0L, null, 31),
        Wg.O(-1580446384, SettingsContent(diagnosis, isTestEnv, apiHost, envName, actions, manualServer), composer), composer, 0, 0)

/** The channel sheet: the first commit's SharedUtils.ChannelConfigContent on the channel [sheet] is open on. */
object Rg {
    fun b(sheet: ol, accountName: String, hasKimiClawChannel: Boolean, callbacks: ll, composer: Composer, changed: Int) = emit(composer) {
        SharedUtils.ChannelConfigContent(sheet.channel?.let { LoadedChannel(it.type.key(), it.enabled) } ?: ChannelSheetHidden, accountName,
            hasKimiClawChannel, ChannelCallbacks({ callbacks.onClose() }, { config, isNew -> callbacks.onSave(config, isNew) }, { callbacks.onDelete(it) }, { callbacks.onReAuth() }))
    }
}

/** What a DisposableEffect of DispatchFunction leaves: kind 5 unregisters the network callback. */
class DisposeAction(val kind: Int, val first: Any?, val second: Any?) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            5 -> (first as android.net.ConnectivityManager).unregisterNetworkCallback(second as android.net.ConnectivityManager.NetworkCallback)
            3 -> (first as android.content.Context).unregisterReceiver(second as android.content.BroadcastReceiver)
            2, 10 -> (first as ListenerRegistry).remove(second!!)
            7 -> (first as VisibilityTracker).entries.remove(second)
            8 -> (first as SaveableRegistry).entries.remove(second)
        }
    }
}

/** The autostart sheet's body: what autostart is for, its action and a cancel. */
fun PermissionChecker.primaryActions(onAction: Function0<*>, onDismiss: Function0<*>, composer: Composer, changed: Int) = emit(composer) {
    Column {
        PermissionSheet(stringResource(R.string.perm_autostart_title), stringResource(R.string.perm_autostart_subtitle),
            stringResource(R.string.perm_go_authorize)) { onAction() }
        TextButton(onClick = { onDismiss() }, Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.cancel)) }
    }
}

/** The same body with its two actions the other way round. */
fun PermissionChecker.secondaryActions(onDismiss: Function0<*>, onAction: Function0<*>, composer: Composer, changed: Int) =
    primaryActions(onAction, onDismiss, composer, changed)

/** An autostart sheet's button: closes the sheet. */
class StateDismissAction(val viewModel: AutoStartViewModel, val show: We0, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        show.value = false
        return fV0.a
    }
}
