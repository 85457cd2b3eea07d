/*
 * Holds the setup screen's state as StateFlows: notification permission, free storage against a 4
 * GiB minimum, storage access, battery exemption or auto-start confirmation, and MIUI autostart.
 * Initial values come from the system or SharedPreferences while the model is built. Initializers
 * and the init block run in declaration order, so the setup start is logged before any flow
 * exists. Confirm and refresh methods either write flows and persist flags directly, or launch
 * coroutine helpers bound to this model in viewModelScope. Several Intent SharedFlows are exposed
 * alongside the state.
 */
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
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AutoStartViewModel(application: Application) : AndroidViewModel(application) {

companion object {
    /**
     * The L suffix keeps the product in Long, because 4 × 1024³ = 4,294,967,296 would overflow
     * Int.
     */
    private const val MIN_REQUIRED_STORAGE_BYTES = 4L * 1024 * 1024 * 1024 // 4 GB
    private const val PREF_KEY = "auto_start_confirmed"
    private const val MIUI_PREF_KEY = "miui_autostart_confirmed"

    /** Returns available internal storage in bytes. */
    fun availableStorageBytes(): Long {
        // Free bytes on the data partition are available blocks times block size; for example,
        // 1,000,000 blocks of 4,096 bytes give 4,096,000,000, which is just under the minimum.
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBlocksLong * stat.blockSizeLong
    }
}

/**
 * Created on the first read of prefs. The getter casts the result, so the initializer must yield
 * SharedPreferences or every read throws ClassCastException.
 */
private val prefsLazy = lazy(OnboardingCallback(this, 13))
val prefs: SharedPreferences
    get() = prefsLazy.value as SharedPreferences

fun getAppContext(): Context = getApplication<Application>().applicationContext

// Records the setup start and reports too little free storage
init {
    AnalyticsTracker2.pendingStartTimes.put("setup_start", SystemClock.elapsedRealtime())
    AnalyticsTracker.trackTechEvent("setup_start", null)
    val freeBytes = availableStorageBytes()
    // Reported only below the minimum; with 3 GiB free, the event carries 3,221,225,472 and
    // 4,294,967,296.
    if (freeBytes < MIN_REQUIRED_STORAGE_BYTES) {
        val params = buildMap {
        put("free_bytes", freeBytes)
        put("required_bytes", MIN_REQUIRED_STORAGE_BYTES)
        }
        AnalyticsTracker.trackTechEvent("setup_storage_insufficient", params)
    }
}

// Feature 1: Notification permission state
val notificationsEnabled = MutableStateFlow(NotificationManagerCompat.from(getAppContext()).areNotificationsEnabled())
/**
 * Captured once at construction; checkNotificationPermission reads it to skip its coroutine when
 * notifications are already on.
 */
val notificationsEnabledFlow = notificationsEnabled.asStateFlow()

// Feature: Storage space check
val freeStorageBytes = MutableStateFlow(availableStorageBytes())
val freeStorageFlow = freeStorageBytes.asStateFlow()
/**
 * Collected eagerly in viewModelScope, with an initial value that repeats the map's test, so
 * readers see a correct Boolean before the first collection; for example, 5 GiB free gives true.
 */
val hasEnoughStorage = freeStorageBytes.map { it >= MIN_REQUIRED_STORAGE_BYTES }.stateIn(viewModelScope, SharingStarted.Eagerly, freeStorageBytes.value >= MIN_REQUIRED_STORAGE_BYTES)

val autoStartStore = PermissionStore.state

// Feature: Storage access
private fun hasStorageAccess(ctx: Context): Boolean =
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        // From API 30, access counts as present when a backup tree URI is stored; earlier versions
        // ask BackupManager.isAccessGranted.
        BackupManager.getBackupTreeUri() != null
    } else {
        BackupManager.isAccessGranted(ctx)
    }
/**
 * Holds the result of hasStorageAccess, so true means access is present; refreshPermissions stops
 * early when it is true.
 */
val permissionNeeded = MutableStateFlow(hasStorageAccess(getAppContext()))
val permissionNeededFlow = permissionNeeded.asStateFlow()

// Feature 2: Auto-start / battery optimization
val autoStartSupported = RomDetector.isGoogle() || RomDetector.isSamsung()

/**
 * On Google or Samsung ROMs the live PowerManager exemption is read; elsewhere the persisted
 * confirmation flag is used, which defaults to false.
 */
val batteryOptimizationIgnored = MutableStateFlow(
    if (autoStartSupported) isBatteryOptimizationIgnored() else prefs.getBoolean(PREF_KEY, false)
)
val batteryOptimizationFlow = batteryOptimizationIgnored.asStateFlow()

val autoStartConfirmed = MutableStateFlow(false)
val autoStartConfirmedFlow = autoStartConfirmed.asStateFlow()

fun isBatteryOptimizationIgnored(): Boolean {
    val powerManager = getAppContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
    return powerManager?.isIgnoringBatteryOptimizations(getAppContext().packageName) ?: false
}

// Feature 3: MIUI autostart
val miuiAutoStartConfirmed = MutableStateFlow(
    if (RomDetector.isMiui()) checkMiuiAutoStart() ?: prefs.getBoolean(MIUI_PREF_KEY, false)
    else prefs.getBoolean(MIUI_PREF_KEY, false)
)
/**
 * On MIUI, a known AppOps result wins; when the reflective check returns null, and on every other
 * ROM, the stored flag is used.
 */
val miuiAutoStartConfirmedFlow = miuiAutoStartConfirmed.asStateFlow()

val miuiAutoStartState = MutableStateFlow(false)
val miuiAutoStartStateFlow = miuiAutoStartState.asStateFlow()

/** Returns null if state is unknown (reflection failed), true if allowed, false if denied. */
fun checkMiuiAutoStart(): Boolean? {
    return try {
        val appOpsManager = getAppContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The int, int, String overload is looked up reflectively, and any failure to find or call
        // it, or a non-Int result, lands in the catch as null.
        val method = AppOpsManager::class.java.getDeclaredMethod(
            "checkOpNoThrow",
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java
        )
        val result = method.invoke(appOpsManager, 10008, Process.myUid(), getAppContext().packageName) as Int
        // Only MODE_ALLOWED counts as granted; every other mode returns false.
        result == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        null // state unknown — do not assume
    }
}

fun confirmAutoStart() {
    // An existing exemption leaves nothing to confirm; supported ROMs launch a coroutine, while
    // others only raise autoStartConfirmed.
    if (batteryOptimizationIgnored.value) return
    if (autoStartSupported) {
        viewModelScope.launch { ConfirmAutoStartCoroutine(this@AutoStartViewModel).emit() }
    } else {
        autoStartConfirmed.value = true
    }
}

/** Marks auto-start as confirmed and stores it. */
fun confirmAutoStartGranted() {
    // Persisting the flag lets the next model on a ROM without auto-start support start from true;
    // autoStartConfirmed is cleared before PermissionStore refreshes.
    batteryOptimizationIgnored.value = true
    prefs.edit().putBoolean(PREF_KEY, true).apply()
    autoStartConfirmed.value = false
    PermissionStore.refresh()
}

fun startAutoStartCheck() {
    viewModelScope.launch { PowerSettingsIntentEmitter(this@AutoStartViewModel).emit() }
}

fun openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.parse("package:${getAppContext().packageName}")
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    getAppContext().startActivity(intent)
}

/**
 * A default MutableSharedFlow has no replay and no buffer: emit suspends until collectors take the
 * value, and the value is lost when none are collecting. Each ...Flow alias is the same mutable
 * instance.
 */
val autoStartEvents = MutableSharedFlow<Intent>()
val autoStartEventsFlow = autoStartEvents

val miuiEvents = MutableSharedFlow<Intent>()
val miuiEventsFlow = miuiEvents

val batteryEvents = MutableSharedFlow<Intent>()
val batteryEventsFlow = batteryEvents

val settingsEvents = MutableSharedFlow<Intent>()
val settingsEventsFlow = settingsEvents

fun confirmMiuiAutoStart() {
    miuiAutoStartConfirmed.value = true
    // The persisted flag survives later AppOps checks that return null.
    prefs.edit().putBoolean(MIUI_PREF_KEY, true).apply()
    miuiAutoStartState.value = false
}

val overlayEvents = MutableSharedFlow<Intent>()
val overlayEventsFlow = overlayEvents

fun checkOverlayPermission() {
    if (autoStartStore.value) return
    viewModelScope.launch { OverlayPermissionCoroutine(this@AutoStartViewModel).emit() }
}

val notifyEvents = MutableSharedFlow<Intent>()
val notifyEventsFlow = notifyEvents

fun checkNotificationPermission() {
    if (notificationsEnabled.value) return
    viewModelScope.launch { NotificationPermissionCoroutine(this@AutoStartViewModel).emit() }
}

val storageEvents = MutableSharedFlow<Intent>()
val storageEventsFlow = storageEvents

val refreshEvents = MutableSharedFlow<Intent>()
val refreshEventsFlow = refreshEvents
val _refreshEvents = MutableSharedFlow<Unit>()

fun refreshPermissions() {
    refreshBatteryState()
    // Storage access is re-read first. A coroutine runs only when access is absent, and which
    // coroutine depends on whether the API is 30 or above.
    if (permissionNeeded.value) {
        return
    }
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        viewModelScope.launch { RefreshPermissionsCoroutine(this@AutoStartViewModel).emit() }
    } else {
        viewModelScope.launch { RefreshPermissionsLegacyCoroutine(this@AutoStartViewModel).emit() }
    }
}

/** Re-reads MIUI autostart AppOps state. */
fun refreshMiuiAutoStart() {
    if (RomDetector.isMiui()) {
        val state = checkMiuiAutoStart()
        // A null result changes nothing. False updates the flow but keeps a stored true, which
        // construction falls back to whenever the check fails.
        if (state != null) {
            miuiAutoStartConfirmed.value = state
            if (state) {
                prefs.edit().putBoolean(MIUI_PREF_KEY, true).apply()
            }
        }
    }
}

/** Re-reads the storage access state. */
fun refreshBatteryState() {
    val granted = hasStorageAccess(getAppContext())
    // Re-reads storage access through hasStorageAccess; refreshPermissions relies on this running
    // before its early return.
    permissionNeeded.value = granted
}
}
