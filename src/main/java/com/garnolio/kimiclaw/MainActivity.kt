/*
 * Hosts the app's Compose interface and keeps KimiClawService both started and bound while the
 * activity lives. onCreate registers the result launchers, starts and binds the service, launches
 * two lifecycle-scoped coroutines and then sets the content. onResume re-reads notification,
 * storage and battery state into the AutoStartViewModel so the screens reflect changes made in
 * system settings. AppContent stacks the navigation host, dialogs, consent prompt, success page
 * and upgrade bar in one Box, and routes UI callbacks to numbered MainActivityAction instances.
 * onDestroy unbinds only when the view model records a bound service.
 */
package com.garnolio.kimiclaw

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import unnamed.ActionAdapter
import unnamed.AgreementDialog
import unnamed.AppNavHost
import unnamed.AppUtils
import unnamed.AuthResultCallback
import unnamed.AutoStartViewModel
import unnamed.BackCallback
import unnamed.BackupManager
import unnamed.PrivacyConsent
import unnamed.BaseActivity
import unnamed.IdleDialogState
import unnamed.KimiAuthViewModel
import unnamed.LauncherResultCallback
import unnamed.ConfigRestored
import unnamed.GatewayManager
import unnamed.MainActivityAction
import unnamed.ActivityFlowCollector
import unnamed.MainActivityCallback
import unnamed.MainViewModel
import unnamed.NotificationHelper
import unnamed.ResultContract
import unnamed.ServiceConnectionAdapter
import unnamed.StartupTask
import unnamed.SuccessfulPage
import unnamed.DialogStateScreen
import unnamed.TextProvider
import unnamed.UpgradeStateBar
import unnamed.ensureNotificationChannels
import unnamed.ensureServiceRuntime
import unnamed.restoreBackup
import com.termux.app.BootstrapChecker

/**
 * Three view models are shared with the composables, so screens and the activity read and write
 * the same state.
 */
class MainActivity : BaseActivity() {

    companion object {
        /** Read by the actions' class-initialisation checks; holds nothing. */
        const val STATE = 0
    }

    var awaitingResult = false

    val mainViewModel: MainViewModel by viewModels()

    val permissionViewModel: KimiAuthViewModel by viewModels()
    val serviceViewModel: AutoStartViewModel by viewModels()

    /**
     * Compose state starts as null, so AppNavHost receives null until a value is written here, and
     * each write recomposes AppContent.
     */
    val serviceState = mutableStateOf<KimiClawService?>(null)

    /**
     * The same instance must reach both bindService and unbindService, because unbinding matches
     * on the connection object.
     */
    private val serviceConnection = ServiceConnectionAdapter(this, 0)

    /**
     * Registered as field initialisers, before the activity reaches STARTED, which the Activity
     * Result API requires; each callback gets its own index from 0 to 6 on the same activity.
     */
    val notificationPermissionLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 0))
    val batteryOptimizationLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 1))
    val autoStartLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 2))
    val overlayPermissionLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 3))
    val storagePermissionLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 4))
    val exactAlarmLauncher = registerForActivityResult(ResultContract(4), LauncherResultCallback(this, 5))
    val filePickerLauncher = registerForActivityResult(ResultContract(3), LauncherResultCallback(this, 6))

    /**
     * Computed once on first read in AppContent and then reused as the navigation start
     * destination.
     */
    private val centerText: String by lazy(TextProvider(10))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        enableEdgeToEdge()

        // Assigned before either coroutine below is launched and before the restore callback can
        // run.
        BackupManager.appContext = applicationContext
        lifecycleScope.launch(block = ActivityFlowCollector(this))

        val authSession = permissionViewModel.authSession
        // Still inside onCreate, so registration is allowed; it is stored on the session so the
        // auth flow can launch it later.
        authSession.launcher = registerForActivityResult(
            ResultContract(4),
            AuthResultCallback(2, authSession, permissionViewModel.authCallback)
        )

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackCallback(2, this, false))

        // Starting the service as well as binding it keeps it running after onDestroy unbinds;
        // BIND_AUTO_CREATE creates it if the start has not done so yet.
        startForegroundService(Intent(this, KimiClawService::class.java))
        bindService(
            Intent(this, KimiClawService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )

        // lifecycleScope cancels this startup work if the activity is destroyed first.
        lifecycleScope.launch(block = StartupTask(this, null))

        setContent {
            AppContent()
        }

        // The screen stays on only while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding a connection that is not bound throws, so the recorded flag guards the call,
        // and the record is cleared afterwards.
        if (mainViewModel.boundService.flow.value) {
            unbindService(serviceConnection)
            mainViewModel.boundService.update(null)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val autoStartViewModel = serviceViewModel
        // Re-read on every resume because the user can switch notifications off in system settings
        // while the app is in the background.
        val context = autoStartViewModel.getAppContext()
        autoStartViewModel.notificationsEnabled.value =
            NotificationHelper(context).notificationManager.areNotificationsEnabled()
        // Refresh foreground service notification if enabled
        if (serviceViewModel.notificationsEnabledFlow.value) {
            // The weak reference is null when no service instance is alive, and the refresh is
            // then skipped.
            KimiClawService.serviceRef?.get()?.let { service ->
                service.refreshForeground()
                service.updateNotification()
            }
        }
        // These run on every resume, so channels and runtime are re-created if anything removed
        // them while the app was paused.
        ensureServiceRuntime()
        ensureNotificationChannels()
        serviceViewModel.freeStorageBytes.value = AutoStartViewModel.availableStorageBytes()
        serviceViewModel.refreshBatteryState()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @Composable
    fun AppContent() {
        val navController = rememberNavController()
        // Each collectAsState recomposes AppContent when its flow emits.
        val dialogState by mainViewModel.serviceStateFlow.collectAsState()
        val isReady by mainViewModel.isReadyFlow.collectAsState()
        val upgradeState by mainViewModel.sessionFlow.collectAsState()
        val keyboardController = LocalSoftwareKeyboardController.current

        // Tapping outside input fields hides the soft keyboard
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { keyboardController?.hide() }
        ) {
            // Every callback is wrapped in remember keyed on the activity, so recomposition keeps
            // the same objects. The restore callback launches on lifecycleScope and dispatches
            // ConfigRestored only on success; a failed restore dispatches nothing.
            AppNavHost(
                navController = navController,
                startDestination = centerText,
                mainViewModel = mainViewModel,
                authViewModel = permissionViewModel,
                welcomeViewModel = serviceViewModel,
                service = serviceState.value,
                onInstallBootstrap = remember(this) { { onComplete: Any?, onError: Any? -> BootstrapChecker.ensureBootstrap(this@MainActivity, onComplete as () -> Unit, onError as ((String) -> Unit)?) } },
                onKimiAppAuth = remember(this) { MainActivityAction(this@MainActivity, 3) },
                onRestoreConfigFromSettings = remember(this) { { uri: Any? -> lifecycleScope.launch { BackupManager.restoreBackup(uri as Uri, "settings").onSuccess { GatewayManager.dispatch(ConfigRestored()) } } } },
                onExportConfig = remember(this) { MainActivityAction(this@MainActivity, 4) },
                onGrantBackupDirectoryAccess = remember(this) { MainActivityAction(this@MainActivity, 5) },
                onNavigateToTermux = remember(this) { MainActivityAction(this@MainActivity, 6) },
                onOpenKimiChat = remember(this) { MainActivityAction(this@MainActivity, 7) },
                onOpenFiles = remember(this) { MainActivityAction(this@MainActivity, 8) },
                composer = currentComposer,
                changed = 0
            )

            // Draws over the navigation host because later Box children are placed on top.
            DialogStateScreen(
                dialogState,
                remember(this) { MainActivityAction(this@MainActivity, 9) },
                remember(this) { MainActivityAction(this@MainActivity, 10) },
                remember(this) { MainActivityAction(this@MainActivity, 0) }
            )

            // Until the user agrees, the start asks for the agreement; agreeing turns telemetry on.
            if (!PrivacyConsent.agreed.collectAsState().value) {
                AgreementDialog(lifecycleScope)
            }

            // Both conditions must hold: if isReady is true but a dialog state other than
            // IdleDialogState is active, the success page stays hidden.
            if (isReady && dialogState == IdleDialogState) {
                SuccessfulPage(remember(this) { MainActivityAction(this@MainActivity, 1) })
            }

            // Placed after the success page, so this status dialog and the upgrade bar below it
            // are drawn above the earlier layers.
            AppUtils.appStatusDialog(permissionViewModel.kimiApp)

            // Upgrade state overlay
            UpgradeStateBar(
                upgradeState = upgradeState,
                onRestart = remember(this) { MainActivityAction(this@MainActivity, 2) }
            )
        }
    }

}
