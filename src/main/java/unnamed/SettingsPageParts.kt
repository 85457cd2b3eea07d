@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.garnolio.kimiclaw.MainActivity
import com.garnolio.kimiclaw.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// What the first commit's SettingsScreen and FeedbackScreen call and no file holds, written from
// their calls: the page scaffold, the content lambdas, the dialogs and their actions.

/** The settings page's state: whether the upgrade check found a newer version. */
class EW0(val newerVersion: Boolean)

/** A backup waiting for the user to confirm its restore. */
typealias Pe = BackupFile

/** The settings page's events: a backup to confirm the restore of. */
typealias FF0 = Flow<Pe?>

/**
 * The `settings` route: the first commit's WelcomeScreen (ApmUtils), with the routes its rows open;
 * the backup sheet's backup runs [onExportConfig] and a confirmed restore [onRestoreConfig].
 */
@Composable
fun SettingsScreen(
    appModel: AppModel,
    statusModel: StatusModel,
    navController: NavHostController,
    onExportConfig: () -> Any?,
    onRestoreConfig: (Any?) -> Any?,
    onGrantBackupAccess: () -> Any?,
) = ApmUtils.WelcomeScreen(appModel, statusModel, NavigationAction(navController, 16), NavigationAction(navController, 10),
    NavigationAction(navController, 11), { onExportConfig() }, { item -> onRestoreConfig((item as Pe).uri) }, { onGrantBackupAccess() },
    NavigationAction(navController, 12), NavigationAction(navController, 13), NavigationAction(navController, 14),
    NavigationAction(navController, 15), currentComposer, 0)

/**
 * The settings page's content: the backup, accessibility, autostart and upgrade rows (SettingsContent kind 1); the skill
 * market and workspace rows (SettingsDialogContent kind 1); help, feedback, terms and privacy (ComposeContentLambda2
 * kind 2). The backup row opens the backup sheet ([showBackup]).
 */
fun sE0(onClawHub: Function0<*>, onSkillHub: Function0<*>, accessibilityOn: Boolean, onAccessibility: Function0<*>,
        onAutoStart: Function0<*>, state: EW0, onUpgrade: Function0<*>, showBackup: We0, onHelp: Function0<*>,
        onFeedback: Function0<*>, onTerms: Function0<*>, onPrivacy: Function0<*>): Any = ColumnContent {
    val c = currentComposer
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        SectionHeader(stringResource(R.string.settings_section_general), c, 0)
        SettingsCard(cardContent {
            SettingsContent(accessibilityOn, onAccessibility, onAutoStart, if (state.newerVersion) UpgradeState.AVAILABLE else UpgradeState.LATEST,
                onUpgrade, showBackup).invoke(null, currentComposer, 0)
        }, c, 0)
        SectionHeader(stringResource(R.string.settings_section_skills), c, 0)
        SettingsCard(cardRows(SettingsDialogContent(onClawHub as () -> Unit, onSkillHub as () -> Unit, 1)), c, 0)
        SectionHeader(stringResource(R.string.settings_section_about), c, 0)
        SettingsCard(cardRows(ComposeContentLambda2(2, onHelp, onFeedback, onTerms, onPrivacy)), c, 0)
        Spacer(Modifier.height(24.dp))
    }
}

/** A column's content as the compiled pages take it: (scope, composer, changed). */
class ColumnContent(val body: @Composable () -> Unit) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = emit(composer, body)
}

/** A card's rows, as the compiled SettingsCard takes them. */
private fun cardContent(rows: @Composable () -> Unit): Ep = rows as Ep

/** A card's rows drawn by a compiled content of the column scope (SettingsDialogContent, ComposeContentLambda2). */
private fun cardRows(rows: TriFunction): Ep = { c, changed -> rows(ColumnContentScope, c, changed) }

/** Shows each backup that [events] brings for confirming its restore. */
fun rE0(events: FF0, pendingItem: We0, showPending: We0, unused: Any?): wP = { scope, _ ->
    (scope as CoroutineScope).launch { events.collect { pendingItem.value = it; showPending.value = it != null } }
}

/** Back closes the restore confirmation, then the backup sheet, then the page. */
fun V30(onBack: Function0<*>, showPending: We0, showConfirm: We0): Function0<*> = {
    when {
        showPending.value as Boolean -> showPending.value = false
        showConfirm.value as Boolean -> showConfirm.value = false
        else -> onBack()
    }
}

/**
 * The backup sheet's restore: without access to the backup folder it asks for it ([storageDialog]),
 * else the newest backup there waits for the user to confirm its restore.
 */
fun Tv(storageDialog: DialogState, showConfirm: We0, pendingItem: We0, showPending: We0): Function0<*> = {
    showConfirm.value = false
    if (!BackupManager.hasStoragePermission(BackupManager.appContext)) {
        storageDialog.show()
    } else {
        val backups = BackupManager.listBackups()
        pendingItem.value = (backups.autoBackups + backups.manualBackups).maxWithOrNull(compareBy<Pe> { it.lastModified }.thenBy { it.name })
        showPending.value = pendingItem.value != null
    }
}

/** The confirmed restore: the confirmation closes and [onSubmit] gets the backup. */
fun Jl(onSubmit: tP, showPending: We0, kind: Int): tP = { item -> showPending.value = false; onSubmit(item) }


/**
 * The app's titled page: a back button and [title] over [content] (a column's content); while
 * [loading], [loadingText] with a spinner over the page.
 */
fun qa0.k(title: String, unused: Boolean, onBack: Function0<*>, actions: Any?, loading: Boolean, loadingText: String?,
          content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { onBack() }) { Text(stringResource(R.string.nav_back)) }
                Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(start = 8.dp))
            }
            (content as ComposableLambda).invoke(this, currentComposer, 0)
        }
        if (loading) {
            Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.4f)),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator()
                if (loadingText != null) Text(loadingText, color = MaterialTheme.colorScheme.surface)
            }
        }
    }
}

/** The backup sheet's buttons' clicks (kinds 15 and 16): the callback runs. */
class CallbackLambda(val kind: Int, val callback: Function0<*>) : () -> Unit {
    override fun invoke() { callback() }
}

/**
 * The workspace row's click (kind 1): the workspace folder opens in the files app (MainActivityAction 8), or,
 * before OpenClaw made it, [notFound] shows.
 */
class ClickAction(val kind: Int, val notFound: String, val context: Context) : () -> Unit {
    override fun invoke() {
        if (File(ClawConfigStore.rootDir, "workspace").isDirectory) MainActivityAction(context as MainActivity, 8)()
        else MessageHelper.show(notFound)
    }
}

/** The backup sheet's buttons' labels (SettingsDialogContent kind 0): back up now, and restore from a backup. */
object ComposableSingletons {
    @JvmField val firstButtonContent = buttonLabel(R.string.settings_backup_restore_dialog_backup)
    @JvmField val secondButtonContent = buttonLabel(R.string.settings_backup_restore_dialog_restore)
    private fun buttonLabel(id: Int) = composableLambdaInstance(id, false) { _: Any?, c: Any?, _: Any? ->
        emit(c as Composer) { Text(stringResource(id), Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center) }
    }
}

// ComposeContentLambda2's kinds 0 (the AppLog info card) and 1 (a sheet's counted list under a toggle) have no
// caller in the sources; their pieces are written from these calls only.

/** The AppLog info card's row: a label and its value. */
object InfoRows {
    fun row(label: String, value: String, composer: Composer, changed: Int) = emit(composer) {
        Row(Modifier.fillMaxWidth()) { Text(label, Modifier.weight(1f)); Text(value) }
    }
}

/** The sheet's title and detail. */
class SheetInfo(val title: String, val detail: Any?)

/** Four values. */
class Quad(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?)

/** The sheet's item click: the clicked value goes into [state]. */
class StateUpdate(val state: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? { (state as We0).value = value; return Unit }
}

/** The sheet's header, toggle row and list: no body in the sources and no caller, so each draws nothing. */
object SheetSections {
    fun countHeader(count: Int, title: String, modifier: Modifier, composer: Composer, changed: Int) = Unit
    fun toggleRow(first: OneArgFunction, checked: Boolean, onToggle: Function0<*>, detail: Any?, second: OneArgFunction,
                  third: OneArgFunction, fourth: Function0<*>, modifier: Modifier, composer: Composer, changed: Int) = Unit
    fun itemList(items: List<*>, selected: Boolean, onItemClick: OneArgFunction, modifier: Modifier, composer: Composer, changed: Int) = Unit
}

/** A state after the submit: the diagnostics are about to be collected. */
object FL0 : TransferStatus()

/** The image pickers' results: 0 several picked images, 1 one. */
fun xJ(viewModel: FeedbackUploader, kind: Int): tP = { result ->
    if (kind == 1) viewModel.addImages(listOfNotNull(result as Uri?))
    else viewModel.addImages((result as List<Uri>).take(3 - viewModel.queue.value.size))
}

/**
 * The feedback page's content: the first commit's ComposeContentLambda (mode 0), given the page's
 * states in its own order (the collected states are the MutableStates produceState keeps).
 */
fun BJ(busy: Boolean, viewModel: FeedbackUploader, focus: FocusRequester, canSubmit: State<Any?>, atLimit: State<Any?>,
       text: State<Any?>, pickOne: ManagedActivityResultLauncher<Any?, Any?>, pickSeveral: ManagedActivityResultLauncher<Any?, Any?>,
       images: State<Any?>): Any = ComposeContentLambda(busy, viewModel, focus, text as DismissCallback, atLimit as DismissCallback,
    images as DismissCallback, pickOne, pickSeveral, canSubmit as DismissCallback)
