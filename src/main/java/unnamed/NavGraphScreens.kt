@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import kotlinx.coroutines.launch

// The screens setupMainNavigation routes to, in plain Compose.

/** A title row with a back button. */
@Composable
private fun ScreenHeader(title: String, onBack: (() -> Unit)?) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) TextButton(onClick = onBack) { Text(stringResource(R.string.nav_back)) }
        Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(start = 8.dp))
    }
}

/** One checklist row: what is asked, whether it is granted, and the button that asks for it. */
@Composable
private fun PermissionCard(title: String, description: String, granted: Boolean, onGrant: (() -> Unit)?) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(description, style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(if (granted) R.string.nav_perm_granted else R.string.nav_perm_missing))
                if (!granted && onGrant != null) {
                    TextButton(onClick = onGrant) { Text(stringResource(R.string.nav_perm_allow)) }
                }
            }
        }
    }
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
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            when (currentStep.value as SetupStep) {
                SetupStep.PERMISSIONS -> {
                    Text(stringResource(R.string.nav_setup_permissions_title), style = MaterialTheme.typography.headlineSmall)
                    Text(stringResource(R.string.nav_setup_permissions_desc))
                    PermissionCard(stringResource(R.string.nav_perm_network), stringResource(R.string.nav_perm_network_desc),
                        overlay, remember { OnboardingCallback(checklist, 7) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_notification), stringResource(R.string.nav_perm_notification_desc),
                        notifications, remember { OnboardingCallback(checklist, 8) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_storage), stringResource(R.string.nav_perm_storage_desc),
                        storageAccess, remember { OnboardingCallback(checklist, 6) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_space), stringResource(R.string.nav_perm_space_desc),
                        enoughStorage, remember { OnboardingCallback(checklist, 9) }::invoke)
                    PermissionCard(stringResource(R.string.nav_perm_autostart), stringResource(R.string.nav_perm_autostart_desc),
                        autoStart, remember { OnboardingCallback(checklist, 11) }::invoke)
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
                    val lines = remember { mutableStateListOf<String>() }
                    val status by installLog.installStatus.collectAsState()
                    var running by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    Text(stringResource(R.string.nav_setup_install_title), style = MaterialTheme.typography.headlineSmall)
                    Button(enabled = !running, onClick = {
                        running = true
                        // The Termux prefix is checked (and laid out when missing) before the install starts.
                        onSetupResult({
                        AnalyticsTracker2.pendingStartTimes["msh_android_claw_openclaw_install"] = SystemClock.elapsedRealtime()
                        installLog.startInstall()
                        val envs = mapOf("IS_CHINA_NETWORK" to (!OverseaSettings.isOverseaOverrideEnabled()).toString())
                        clawService.runScript("install_openclaw", envs, { line -> scope.launch { lines.add(line); installLog.appendLogLine(line) } }, {}) { result ->
                            scope.launch {
                                running = false
                                AnalyticsTracker2.trackInstallResult(if (result.success) "success" else "failure", result.error)
                                if (result.success) {
                                    installDone = true
                                } else {
                                    val message = context.getString(R.string.installation_failed_format, result.error)
                                    installLog.finishInstall(message)
                                    taskModel.showSnackbar(message)
                                }
                            }
                        }
                        }, { error: String -> running = false; installLog.finishInstall(context.getString(R.string.installation_failed_format, error)) })
                    }) { Text(stringResource(R.string.nav_setup_install_start)) }
                    (status as? StatusEvent)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
                    lines.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

/** The gateway's log, followed while shown, with a search. */
@Composable
fun LogcatScreen(canNavigateGoback: Boolean, onNavigateBack: () -> Any?) {
    val model: LogViewerViewModel = viewModel()
    LaunchedEffect(model) { model.start() }
    val entries by model.entries.collectAsState()
    val query by model.searchQuery.collectAsState()
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.nav_logcat_title), if (canNavigateGoback) ({ onNavigateBack() }) else null)
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query, model::setSearchQuery, Modifier.weight(1f), label = { Text(stringResource(R.string.nav_logcat_search)) })
            TextButton(onClick = model::refresh) { Text(stringResource(R.string.nav_logcat_refresh)) }
        }
        LazyColumn(Modifier.fillMaxSize().padding(8.dp)) {
            items(entries) { Text("${it.timestamp} ${it.level} ${it.component} ${it.message}", style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** A WebView filling the rest of a page. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun WebPage(url: String, modifier: Modifier = Modifier) {
    AndroidView(factory = { ctx ->
        WebView(ctx).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }, modifier = modifier.fillMaxSize())
}

/** The local gateway's own dashboard (`gateway.port` in openclaw.json, 18789 when unset), opened with its `gateway.auth.token`. */
@Composable
fun DashboardWebViewScreen(appModel: AppModel, navController: NavHostController) {
    val gateway = remember { runCatching { ClawConfigStore.readConfig().optJSONObject("gateway") }.getOrNull() }
    val state = rememberWebPageState()
    val factory = remember {
        WebViewFactory("http://127.0.0.1:${gateway?.optInt("port", 18789) ?: 18789}/", gateway?.optJSONObject("auth")?.optString("token"),
            null, null, null, state.loading, state.progress, state.canGoBack, state.error, state.holder)
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.nav_dashboard_web), state.backOr(NavigationAction(navController, 8)))
        AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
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
        if (clawHub) ClawHubSkillsViewModel(app).apply { serviceState.value = clawService }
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
                    Text(skillName.value, style = MaterialTheme.typography.titleMedium)
                    Text(message.value)
                    if (result.value != null) TextButton(onClick = { installing.value = false; result.value = null }) { Text(stringResource(R.string.skill_install_close)) }
                }
            }
        }
        AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
    }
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
        WebPage(url)
    }
}

/** Images (file or content URIs) one at a time, starting at initialIndex. */
@Composable
fun ImagePreviewScreen(imageUrls: List<String>, initialIndex: Int, onNavigateBack: () -> Any?) {
    var index by remember { mutableStateOf(initialIndex.coerceIn(0, (imageUrls.size - 1).coerceAtLeast(0))) }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("${index + 1} / ${imageUrls.size}", { onNavigateBack() })
        Row {
            TextButton(onClick = { index-- }, enabled = index > 0) { Text(stringResource(R.string.nav_image_previous)) }
            TextButton(onClick = { index++ }, enabled = index < imageUrls.size - 1) { Text(stringResource(R.string.nav_image_next)) }
        }
        AndroidView(factory = { ImageView(it) }, update = { it.setImageURI(Uri.parse(imageUrls.getOrElse(index) { "" })) },
            modifier = Modifier.fillMaxSize())
    }
}

/**
 * The settings page: the config backup (export, restore from a picked file, the backup folder)
 * and the pages reached from it (NavigationAction 10 to 15).
 */
@Composable
fun SettingsScreen(
    appModel: AppModel,
    statusModel: StatusModel,
    navController: NavHostController,
    onExportConfig: () -> Any?,
    onRestoreConfig: (Any?) -> Any?,
    onGrantBackupAccess: () -> Any?,
) {
    val pickBackup = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let { onRestoreConfig(it) } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ScreenHeader(stringResource(R.string.settings_title), NavigationAction(navController, 16))
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { onExportConfig() }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.nav_settings_export)) }
            Button(onClick = { pickBackup.launch(arrayOf("*/*")) }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.nav_settings_restore)) }
            Button(onClick = { onGrantBackupAccess() }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.nav_settings_backup_folder)) }
            listOf(10 to R.string.nav_skills_clawhub, 11 to R.string.nav_skills_skillhub, 14 to R.string.feedback_title,
                15 to R.string.settings_help, 12 to R.string.privacy_policy_title, 13 to R.string.terms_of_service_title).forEach { (route, label) ->
                TextButton(onClick = NavigationAction(navController, route)) { Text(stringResource(label)) }
            }
        }
    }
}

/**
 * Feedback from the page [source]: the text, images (each uploaded as it is picked), and the
 * submit, which sends them with the diagnostics; a sent feedback closes the page.
 */
@Composable
fun FeedbackScreen(source: String, onNavigateBack: () -> Any?) {
    val model: FeedbackUploader = viewModel()
    val context = LocalContext.current
    LaunchedEffect(model) {
        model.source = source
        model.events.collect { event ->
            when (event) {
                is FeedbackSuccess -> { MessageHelper.show(context.getString(R.string.feedback_submit_success)); onNavigateBack() }
                is StatusMessage -> MessageHelper.show(context.getString(R.string.feedback_submit_failed) + ": " + event.message)
            }
        }
    }
    val text by model.contact.collectAsState()
    val images by model.queue.collectAsState()
    val status by model.fileTransferStatusManager.collectAsState()
    val pickImages = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { model.addImages(it) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ScreenHeader(stringResource(R.string.feedback_title), { onNavigateBack() })
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(text, { model.contact.value = it }, Modifier.fillMaxWidth(), enabled = status == Idle,
                label = { Text(stringResource(R.string.nav_feedback_hint)) })
            images.forEach { item ->
                val shown = item.status
                Text("${item.uri.lastPathSegment} " + if (shown is UploadFailed) shown.message else if (shown is UploadPending) "…" else "✓")
            }
            TextButton(onClick = { pickImages.launch("image/*") }, enabled = status == Idle) { Text(stringResource(R.string.feedback_add_image)) }
            Button(onClick = model::submit, enabled = status == Idle && text.isNotBlank()) { Text(stringResource(R.string.nav_feedback_submit)) }
            (status as? Collecting)?.let { Text(stringResource(R.string.feedback_collecting) + " ${it.percent}%") }
            if (status == Uploading) Text(stringResource(R.string.feedback_submitting))
        }
    }
}
