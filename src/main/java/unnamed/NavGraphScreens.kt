@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.widget.ImageView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.MainActivity
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

// The screens setupMainNavigation routes to, in plain Compose.

/** A title row with a back button. */
@Composable
private fun ScreenHeader(title: String, onBack: (() -> Unit)?) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) TextButton(onClick = onBack) { Text(stringResource(R.string.nav_back)) }
        Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(start = 8.dp))
    }
}

/** One checklist card (StatusCardContent kind 1): what is asked, and a granted mark or the button that asks for it. */
@Composable
private fun PermissionCard(title: String, description: String, granted: Boolean, iconRes: Int, detail: Int, onGrant: () -> Unit) {
    val color = if (granted) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error
    StatusCardContent(title, description, color.a, iconRes, granted, stringResource(detail), onGrant).invoke(null, currentComposer, 0)
}

/**
 * The privacy agreement, asked at the start until the user agrees. Agreeing runs TaskRunner's
 * agreement branch (the click tracked, the dialog closed, AgreementTask launched in [scope]);
 * declining closes it for this start with telemetry left off.
 */
@Composable
fun AgreementDialog(scope: CoroutineScope) {
    val answered = remember { mutableStateOf(false) }
    if (answered.value) return
    AlertDialog(
        onDismissRequest = {},
        title = { Text(stringResource(R.string.agreement_title)) },
        text = { Text(stringResource(R.string.agreement_message)) },
        confirmButton = {
            TextButton(onClick = { TaskRunner(scope, 14, answered, {})() }) { Text(stringResource(R.string.agreement_agree)) }
        },
        dismissButton = { TextButton(onClick = { answered.value = true }) { Text(stringResource(R.string.agreement_decline)) } },
    )
}

/**
 * The setup wizard: the permission checklist, the API key, then the install. SetupStateLambda
 * picks the step at the start and finishes the wizard (NavigationAction 0, the dashboard) once the
 * install has run with the API key saved and the Kimi account signed in.
 */
@Composable
fun SetupScreen(
    clawService: KimiClawService,
    appModel: AppModel,
    statusModel: StatusModel,
    actionModel: ActionModel,
    onSetupResult: (Any?, Any?) -> Any?,
    taskModel: TaskModel,
    context: Context,
    onSetupAction: () -> Any?,
    navController: NavHostController,
) {
    // The activity's checklist, which MainActivity re-reads on resume and its launchers' results update.
    val checklist: AutoStartViewModel = statusModel
    val installLog: InstallLogViewModel = viewModel()
    val currentStep = remember { mutableStateOf<Any?>(SetupStep.PERMISSIONS) }
    val loggedIn = AccountManager.loggedInState.collectAsState() as State<Any?>
    var apiKeyDone by remember { mutableStateOf(!ClawConfigStore.loadApiKey().isNullOrEmpty()) }
    var installDone by remember { mutableStateOf(false) }

    val overlay by checklist.autoStartStore.collectAsState()
    val notifications by checklist.notificationsEnabledFlow.collectAsState()
    val storageAccess by checklist.permissionNeededFlow.collectAsState()
    val enoughStorage by checklist.hasEnoughStorage.collectAsState()
    val autoStart by checklist.batteryOptimizationFlow.collectAsState()
    val permissionsDone = overlay && notifications && storageAccess && enoughStorage && autoStart

    val onComplete = remember(navController) { NavigationAction(navController, 0) }
    LaunchedEffect(installDone) {
        (SetupStateLambda(permissionsDone, apiKeyDone, installDone, onComplete, currentStep as MutableState<Any?>, loggedIn, null)
            as suspend CoroutineScope.() -> Unit).invoke(this)
    }

    // On a ROM without the battery request, the auto-start card asks the user to confirm it.
    val confirmAutoStart by checklist.autoStartConfirmedFlow.collectAsState()
    if (confirmAutoStart) {
        AlertDialog(onDismissRequest = { checklist.autoStartConfirmed.value = false },
            text = { Text(stringResource(R.string.nav_perm_autostart_confirm)) },
            confirmButton = { TextButton(onClick = checklist::confirmAutoStartGranted) { Text(stringResource(R.string.dialog_confirm)) } })
    }
    Scaffold { padding ->
        val scroll = rememberScrollState()
        val install = currentStep.value == SetupStep.INSTALL
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp).then(if (install) Modifier else Modifier.verticalScroll(scroll))) {
            when (currentStep.value as SetupStep) {
                SetupStep.PERMISSIONS -> {
                    Text(stringResource(R.string.nav_setup_permissions_title), style = MaterialTheme.typography.headlineSmall)
                    Text(stringResource(R.string.nav_setup_permissions_desc))
                    PermissionCard(stringResource(R.string.nav_perm_network), stringResource(R.string.nav_perm_network_desc),
                        overlay, R.drawable.network, R.string.perm_go_settings, remember { OnboardingCallback(checklist, 7) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_notification), stringResource(R.string.nav_perm_notification_desc),
                        notifications, R.drawable.notification, R.string.perm_go_authorize, remember { OnboardingCallback(checklist, 8) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_storage), stringResource(R.string.nav_perm_storage_desc),
                        storageAccess, R.drawable.save, R.string.perm_go_authorize, remember { OnboardingCallback(checklist, 6) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_space), stringResource(R.string.nav_perm_space_desc),
                        enoughStorage, R.drawable.save, R.string.perm_go_clean, remember { OnboardingCallback(checklist, 9) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_autostart), stringResource(R.string.nav_perm_autostart_desc),
                        autoStart, R.drawable.refresh, R.string.perm_go_authorize, remember { OnboardingCallback(checklist, 11) }::invoke)
                    val getStarted = remember(actionModel) {
                        ClawOnboardingAction({ currentStep.value = SetupStep.API_KEY },
                            OnboardingNavigator { actionModel.launchAuth(it) }, loggedIn)
                    }
                    Button(onClick = getStarted, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.nav_setup_get_started)) }
                }
                SetupStep.API_KEY -> {
                    var key by remember { mutableStateOf(ClawConfigStore.loadApiKey() ?: "") }
                    Text(stringResource(R.string.nav_setup_api_key_title), style = MaterialTheme.typography.headlineSmall)
                    OutlinedTextField(key, { key = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.nav_setup_api_key_label)) })
                    Button(onClick = { apiKeyDone = key.isNotBlank() && ClawConfigStore.saveApiKey(key.trim()) }, enabled = key.isNotBlank()) {
                        Text(stringResource(R.string.nav_setup_api_key_save))
                    }
                    if (loggedIn.value as Boolean) {
                        Button(onClick = { currentStep.value = SetupStep.INSTALL }, enabled = apiKeyDone) { Text(stringResource(R.string.nav_setup_next)) }
                    } else {
                        Button(onClick = { actionModel.launchAuth(true) }) { Text(stringResource(R.string.nav_setup_sign_in)) }
                    }
                }
                SetupStep.INSTALL -> {
                    // InstallScreenContent (title, hint, video, install button, feedback link) over the install log panel (ComposeContent kind 1).
                    val lines by installLog.logs.collectAsState()
                    val status by installLog.installStatus.collectAsState()
                    val result by installLog.stepResult.collectAsState()
                    var state by remember { mutableStateOf<InstallState>(IdleInstallState) }
                    val muted = remember { mutableStateOf<Any?>(true) }
                    val onFeedback = remember(navController) { NavigationAction(navController, 1) }
                    LaunchedEffect(clawService) { InstallServiceLambda(installLog, clawService) }
                    LaunchedEffect(result) {
                        val ended = result ?: return@LaunchedEffect
                        state = if (ended.isSuccess) CompletedInstallState else IdleInstallState
                        AnalyticsTracker2.trackInstallResult(if (ended.isSuccess) "success" else "failure", ended.exceptionOrNull()?.message)
                        if (ended.isSuccess) installDone = true else taskModel.showSnackbar((status as? StatusEvent)?.message ?: "")
                    }
                    val onInstall = {
                        state = ActiveInstallState
                        // The Termux prefix is checked (and laid out when missing) before the install starts.
                        onSetupResult({
                        AnalyticsTracker2.pendingStartTimes["msh_android_claw_openclaw_install"] = SystemClock.elapsedRealtime()
                        // The first commit's runner: the install step's task (the network check, then OpenClaw's install
                        // through the service: runNetworkInstall), then the sign-in synced once.
                        InstallStepRunner(installLog, 0).invoke()
                        }, { error: String -> state = IdleInstallState; installLog.finishInstall(context.getString(R.string.installation_failed_format, error)) })
                    }
                    Column(Modifier.fillMaxSize()) {
                        Box(Modifier.weight(1f)) { InstallScreenContent(state, onInstall, muted, onFeedback).invoke(currentComposer, 0) }
                        // The log panel ends with the failure the install reports.
                        ComposeContent(1, stringResource(R.string.nav_setup_install_title), lines + listOfNotNull((status as? StatusEvent)?.message)).invoke(currentComposer, 0)
                    }
                }
            }
        }
    }
}

/** The gateway's log: the log sheet's content (LogSheetContent) on a page of its own. */
@Composable
fun LogcatScreen(canNavigateGoback: Boolean, onNavigateBack: () -> Any?) {
    val model: WebViewModel = viewModel()
    val entries by model.entries.collectAsState()
    val filter by model.filter.collectAsState()
    val path by model.i.collectAsState()
    val callbacks = remember(model) { d31(0).apply { a = { model.setSearchQuery(it as String) }; b = { model.toggleLevel(it as LogLevel) }
        c = { model.selectAllLevels() }; d = { model.refresh() } } }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.nav_logcat_title), if (canNavigateGoback) ({ onNavigateBack() }) else null)
        LogSheetContent(F60(entries, filter.selectedLevels, path.substringAfterLast('/').ifEmpty { "openclaw.log" }), callbacks, model::copy, model::clear, Modifier.weight(1f), false)
    }
}

/** The web page under a header: the first commit's PageRootContent over [state]; its error view's retry reloads the page. */
@Composable
private fun ColumnScope.WebPage(state: WebPageState, url: String, token: String?) {
    PageRootContent(null, null, null, state.progress, state.loading, state.error, state.canGoBack, state.holder, url, token)
    LaunchedEffect(state) { snapshotFlow { state.error.value }.drop(1).filter { !it }.collect { state.holder.value?.webView?.reload() } }
}

/** The local gateway's own dashboard (`gateway.port` in openclaw.json, 18789 when unset), opened with its `gateway.auth.token`. */
@Composable
fun DashboardWebViewScreen(viewModel: WebViewModel, onNavigateBack: () -> Any?) {
    val gateway = remember { runCatching { ClawConfigStore.readConfig().optJSONObject("gateway") }.getOrNull() }
    val state = rememberWebPageState()
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.nav_dashboard_web), state.backOr { onNavigateBack() })
        WebPage(state, "http://127.0.0.1:${gateway?.optInt("port", 18789) ?: 18789}/", gateway?.optJSONObject("auth")?.optString("token"))
    }
}

/** The states a WebViewFactory's web view writes. */
private class WebPageState(val loading: MutableState<Boolean>, val progress: MutableIntState, val canGoBack: MutableState<Boolean>,
                           val error: MutableState<Boolean>, val holder: MutableState<WebViewHolder?>) {
    /** Back in the page's history while it has one, else [leave]. */
    fun backOr(leave: () -> Unit): () -> Unit = { if (canGoBack.value) holder.value?.webView?.goBack() else leave() }
}

@Composable
private fun rememberWebPageState() = remember {
    WebPageState(mutableStateOf(true), mutableIntStateOf(0), mutableStateOf(false), mutableStateOf(false), mutableStateOf(null))
}

/** A skill market (ClawHub or SkillHub, by mode); its page's install button runs the install through [clawService]. */
@Composable
fun SkillsScreen(modifier: Modifier, clawService: KimiClawService, onNavigateBack: () -> Any?, mode: String) {
    val context = LocalContext.current
    val clawHub = mode == "clawhub"
    val installer: AbstractViewModel = remember(mode) {
        val app = context.applicationContext as Application
        if (clawHub) AppViewModel(app).also { refreshClawHubSkills(it, clawService) }
        else SkillHubViewModel(app).apply { serviceState.value = clawService }
    }
    val skillName = remember { mutableStateOf("") }
    val installing = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val success = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<Any?>(null) }
    val template = stringResource(R.string.skill_installing)
    val state = rememberWebPageState()
    val factory = remember(mode) {
        val onInstall = SkillInstallAction(template, installer, skillName, installing, message, success, failed, result, if (clawHub) 0 else 1)
        WebViewFactory(if (clawHub) "https://clawhub.ai/" else "https://skillhub.cn/", null, null, onInstall, ::skillInstallCheck,
            state.loading, state.progress, state.canGoBack, state.error, state.holder)
    }
    Column(modifier.fillMaxSize()) {
        ScreenHeader(stringResource(if (clawHub) R.string.nav_skills_clawhub else R.string.nav_skills_skillhub), state.backOr { onNavigateBack() })
        // The install's progress, then its result, above the page.
        if (installing.value) {
            Card(Modifier.fillMaxWidth().padding(8.dp)) {
                Column(Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Piece(if (success.value) UpdateScreenContent.SKILL_INSTALL_SUCCESS_ICON
                            else if (failed.value) UpdateScreenContent.SKILL_INSTALL_FAILED_ICON else UpdateScreenContent.SKILL_INSTALLING_SPINNER)
                        Piece(if (success.value) UpdateScreenContent.SKILL_INSTALL_SUCCESS_TITLE
                            else if (failed.value) UpdateScreenContent.SKILL_INSTALL_FAILED_TITLE else UpdateScreenContent.SKILL_INSTALLING_TITLE)
                    }
                    Text(skillName.value, style = MaterialTheme.typography.titleMedium)
                    Text(message.value)
                    if (result.value != null) TextButton(onClick = { installing.value = false; result.value = null }) { Text(stringResource(R.string.skill_install_close)) }
                }
            }
        }
        AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
    }
}

/** One of UpdateScreenContent's pieces, drawn on the caller's composer. */
@Composable
private fun Piece(piece: UpdateScreenContent) {
    piece.invoke(currentComposer, 0)
}

/**
 * The OpenClaw update from the settings page, drawn with UpdateScreenContent's pieces: the check
 * (OpenClawUpdateChecker against the bundled version), a newer bundled version with its update
 * button, the update's progress (upgradeOffline) and its result. [onClose] ends it.
 */
@Composable
fun OpenClawUpdateDialog(onClose: () -> Unit) {
    val context = LocalContext.current
    var check by remember { mutableStateOf<Any?>(null) }
    var checked by remember { mutableStateOf(false) }
    var event by remember { mutableStateOf<OpenClawUpdateChecker.UpgradeEvent?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        check = withContext(Dispatchers.IO) { OpenClawUpdateChecker.checkUpgrade(context) }
        checked = true
    }
    val current = event
    val pieces = when {
        current is OpenClawUpdateChecker.CompleteEvent -> listOf(UpdateScreenContent.UPDATE_SUCCESS_ICON, UpdateScreenContent.UPDATE_SUCCESS_TITLE)
        current is OpenClawUpdateChecker.ErrorEvent -> listOf(UpdateScreenContent.UPDATE_FAILED_ICON, UpdateScreenContent.UPDATE_FAILED_TITLE)
        current != null -> listOf(UpdateScreenContent.UPDATING_SPINNER, UpdateScreenContent.UPDATING_TITLE)
        !checked -> listOf(UpdateScreenContent.CHECKING_UPDATE_SPINNER, UpdateScreenContent.CHECKING_UPDATE_TITLE)
        check is UpgradeAvailable -> listOf(UpdateScreenContent.NEW_VERSION_ICON, UpdateScreenContent.NEW_VERSION_TITLE)
        else -> null
    }
    AlertDialog(
        onDismissRequest = onClose,
        icon = pieces?.let { { Piece(it[0]) } },
        title = pieces?.let { { Piece(it[1]) } },
        text = {
            val available = check as? UpgradeAvailable
            when {
                current is OpenClawUpdateChecker.ProgressEvent -> Text(current.message)
                current is OpenClawUpdateChecker.ErrorEvent -> Text(current.message)
                current != null -> {}
                !checked -> Piece(UpdateScreenContent.FETCHING_LATEST_VERSION_TEXT)
                available != null -> Text("${available.installedVersion} → ${available.bundledVersion}")
                check == null -> Text(stringResource(R.string.openclaw_not_installed))
                else -> Text(stringResource(R.string.upgrade_already_latest))
            }
        },
        confirmButton = {
            if (check is UpgradeAvailable && current == null) {
                TextButton(onClick = { scope.launch { upgradeOffline(context).collect { event = it } } }) {
                    Text(stringResource(R.string.nav_settings_openclaw_update))
                }
            } else if (checked && (current == null || current is OpenClawUpdateChecker.CompleteEvent || current is OpenClawUpdateChecker.ErrorEvent)) {
                TextButton(onClick = onClose) { Text(stringResource(R.string.dialog_confirm)) }
            }
        },
    )
}

/** A Markdown document from the app's assets, shown as its text. */
@Composable
fun MarkdownViewerScreen(assetFileName: String, title: String, onNavigateBack: () -> Any?) {
    val context = LocalContext.current
    val text = remember(assetFileName) {
        runCatching { context.assets.open(assetFileName).bufferedReader().use { it.readText() } }.getOrElse { it.toString() }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(title, { onNavigateBack() })
        Text(text, Modifier.padding(16.dp).verticalScroll(rememberScrollState()))
    }
}

/** A web page under a title. */
@Composable
fun WebViewerScreen(url: String, title: String, onNavigateBack: () -> Any?) {
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(title, { onNavigateBack() })
        WebPage(rememberWebPageState(), url, null)
    }
}

/** Images (drawable resources) one at a time, starting at initialIndex. */
@Composable
fun ImagePreviewScreen(images: List<Int>, initialIndex: Int, onNavigateBack: () -> Any?) {
    var index by remember { mutableStateOf(initialIndex.coerceIn(0, (images.size - 1).coerceAtLeast(0))) }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("${index + 1} / ${images.size}", { onNavigateBack() })
        Row {
            TextButton(onClick = { index-- }, enabled = index > 0) { Text(stringResource(R.string.nav_image_previous)) }
            TextButton(onClick = { index++ }, enabled = index < images.size - 1) { Text(stringResource(R.string.nav_image_next)) }
        }
        AndroidView(factory = { ImageView(it) }, update = { it.setImageResource(images.getOrElse(index) { 0 }) },
            modifier = Modifier.fillMaxSize())
    }
}
