package unnamed

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.os.PowerManager
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings

class AutoStartViewModel(application: Application) : AbstractViewModel(application) {

companion object {
    /**
     * 4 GiB is 4 × 1024³ = 4,294,967,296 bytes. Below this, init logs an insufficient-storage
     * event.
     */
    private const val MIN_REQUIRED_STORAGE_BYTES = 4L * 1024 * 1024 * 1024 // 4 GB
    private const val PREF_KEY = "auto_start_confirmed"
    private const val MIUI_PREF_KEY = "miui_autostart_confirmed"

    /** Returns available internal storage in bytes. */
    fun availableStorageBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Bytes available to the app, e.g. 1,000,000 blocks × 4096 bytes = 4,096,000,000, just
        // under the 4 GiB threshold.
        return stat.availableBlocksLong * stat.blockSizeLong
    }
}

/**
 * Resolved lazily, on the first read of prefs.
 */
private val prefsLazy = lazy(IndexedInitializer(this, 13))
val prefs: SharedPreferences
    get() = prefsLazy.value as SharedPreferences

fun getAppContext(): Context = getOwnerApplication().applicationContext

// Records the setup start and reports too little free storage
init {
    // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
    StartupTimings.timestamps.put("setup_start", SystemClock.elapsedRealtime())
    EventLogger.log("setup_start", null)
    val freeBytes = availableStorageBytes()
    if (freeBytes < MIN_REQUIRED_STORAGE_BYTES) {
        val params = ParamMaps.newBuilder()
        params.put("free_bytes", freeBytes)
        params.put("required_bytes", MIN_REQUIRED_STORAGE_BYTES)
        EventLogger.log("setup_storage_insufficient", ParamMaps.build(params))
    }
}

// Feature 1: Notification permission state
val notificationsEnabled = StateFlowFactory.create(NotificationHelper(getAppContext()).manager.areNotificationsEnabled())
val notificationsEnabledFlow = ReadOnlyState(notificationsEnabled)

// Feature: Storage space check
val freeStorageBytes = StateFlowFactory.create(availableStorageBytes())
val freeStorageFlow = ReadOnlyState(freeStorageBytes)
/**
 * Seeded with the current comparison so the state is correct before the mapped flow first emits.
 */
val hasEnoughStorage = MappedFlow(freeStorageBytes, 4).toState(ComposeHelpers.getJobScope(this), StartPolicies.of(2), freeStorageBytes.value >= MIN_REQUIRED_STORAGE_BYTES)

val autoStartStore = PermissionStore.state

// Feature: Storage access
private fun hasStorageAccess(ctx: Context): Boolean =
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        BackupManager.getBackupTreeUri() != null
    } else {
        BackupManager.isAccessGranted(ctx)
    }
val permissionNeeded = StateFlowFactory.create(hasStorageAccess(getAppContext()))
val permissionNeededFlow = ReadOnlyState(permissionNeeded)

// Feature 2: Auto-start / battery optimization
val autoStartSupported = RomDetector.isGoogle() || RomDetector.isSamsung()

/**
 * Google and Samsung ROMs read the live power-manager state; others use the stored confirmation,
 * which defaults to false.
 */
val batteryOptimizationIgnored = StateFlowFactory.create(
    if (autoStartSupported) isBatteryOptimizationIgnored() else prefs.getBoolean(PREF_KEY, false)
)
val batteryOptimizationFlow = ReadOnlyState(batteryOptimizationIgnored)

val autoStartConfirmed = StateFlowFactory.create(false)
val autoStartConfirmedFlow = ReadOnlyState(autoStartConfirmed)

fun isBatteryOptimizationIgnored(): Boolean {
    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
    // A missing PowerManager counts as not ignoring optimizations.
    return powerManager?.isIgnoringBatteryOptimizations(getAppContext().packageName) ?: false
}

// Feature 3: MIUI autostart
val miuiAutoStartConfirmed = StateFlowFactory.create(
    if (RomDetector.isMiui()) checkMiuiAutoStart() ?: prefs.getBoolean(MIUI_PREF_KEY, false)
    else prefs.getBoolean(MIUI_PREF_KEY, false)
)
val miuiAutoStartConfirmedFlow = ReadOnlyState(miuiAutoStartConfirmed)

val miuiAutoStartState = StateFlowFactory.create(false)
val miuiAutoStartStateFlow = ReadOnlyState(miuiAutoStartState)

/** Returns null if state is unknown (reflection failed), true if allowed, false if denied. */
fun checkMiuiAutoStart(): Boolean? {
    return try {
        val appOpsManager = getAppContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getDeclaredMethod(
            "checkOpNoThrow",
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java
        )
        // Reflective call; any exception, including a non-Int result, yields null instead of a
        // guess.
        val result = method.invoke(appOpsManager, 10008, Process.myUid(), getAppContext().packageName) as Int
        result == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        null // state unknown — do not assume
    }
}

fun confirmAutoStart() {
    if (batteryOptimizationIgnored.value) return
    // Supported ROMs run the confirmation coroutine; others only raise the confirmation flag.
    if (autoStartSupported) {
        ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, ConfirmAutoStartCoroutine(this))
    } else {
        autoStartConfirmed.update(null, true)
    }
}

/** Marks auto-start as confirmed and stores it. */
fun confirmAutoStartGranted() {
    batteryOptimizationIgnored.update(null, true)
    // Persisted so that ROMs without a live check start confirmed on the next launch.
    prefs.edit().putBoolean(PREF_KEY, true).apply()
    // Lowers the flag that confirmAutoStart raises on unsupported ROMs.
    autoStartConfirmed.update(null, false)
    StartupCoordinator.refresh()
}

fun startAutoStartCheck() {
    ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, PowerSettingsIntentEmitter(this))
}

fun openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.parse("package:${getAppContext().packageName}")
        // Required because the activity is started from the application context rather than from
        // an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    getAppContext().startActivity(intent)
}

val autoStartEvents = AppUtils.createSharedFlowWithDefaults()
val autoStartEventsFlow = autoStartEvents

val miuiEvents = AppUtils.createSharedFlowWithDefaults()
val miuiEventsFlow = miuiEvents

val batteryEvents = AppUtils.createSharedFlowWithDefaults()
val batteryEventsFlow = batteryEvents

val settingsEvents = AppUtils.createSharedFlowWithDefaults()
val settingsEventsFlow = settingsEvents

fun confirmMiuiAutoStart() {
    miuiAutoStartConfirmed.update(null, true)
    prefs.edit().putBoolean(MIUI_PREF_KEY, true).apply()
    miuiAutoStartState.update(null, false)
}

val overlayEvents = AppUtils.createSharedFlowWithDefaults()
val overlayEventsFlow = overlayEvents

fun checkOverlayPermission() {
    if ((autoStartStore.source as StateCell<*>).value as Boolean) return
    ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, OverlayPermissionCoroutine(this))
}

val notifyEvents = AppUtils.createSharedFlowWithDefaults()
val notifyEventsFlow = notifyEvents

fun checkNotificationPermission() {
    if (notificationsEnabled.value) return
    ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, NotificationPermissionCoroutine(this))
}

val storageEvents = AppUtils.createSharedFlowWithDefaults()
val storageEventsFlow = storageEvents

val refreshEvents = AppUtils.createSharedFlowWithDefaults()
val refreshEventsFlow = refreshEvents

fun refreshPermissions() {
    refreshBatteryState()
    // The follow-up coroutine runs only when the refreshed value is false.
    if (permissionNeeded.value) {
        return
    }
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, RefreshPermissionsCoroutine(this))
    } else {
        ComposeUtils.startJob(ComposeHelpers.getJobScope(this), null, RefreshPermissionsLegacyCoroutine(this))
    }
}

/** Re-reads MIUI autostart AppOps state. */
fun refreshMiuiAutoStart() {
    if (RomDetector.isMiui()) {
        val state = checkMiuiAutoStart()
        // An unknown reading leaves both the state and the stored preference unchanged.
        if (state != null) {
            miuiAutoStartConfirmed.update(null, state)
            // Only a granted state is persisted; a denial never clears an earlier stored true.
            if (state) {
                prefs.edit().putBoolean(MIUI_PREF_KEY, true).apply()
            }
        }
    }
}

/** Re-reads the storage access state. */
fun refreshBatteryState() {
    val granted = hasStorageAccess(getAppContext())
    permissionNeeded.update(null, granted)
}
}
