package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope

/** Asks to leave the app out of battery optimisation, where the ROM supports the request. */
class ConfirmAutoStartCoroutine(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        viewModel.autoStartEvents.emit(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${viewModel.getAppContext().packageName}"))
        )
    }
}

/** Opens the system page where the app may be let draw over other apps. */
class OverlayPermissionCoroutine(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        viewModel.overlayEvents.emit(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${viewModel.getAppContext().packageName}"))
        )
    }
}

/** Opens the app's notification settings. */
class NotificationPermissionCoroutine(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        viewModel.notifyEvents.emit(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, viewModel.getAppContext().packageName)
        )
    }
}

/** From Android 11 on, storage access is a backup folder the user picks. */
class RefreshPermissionsCoroutine(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        viewModel.storageEvents.emit(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
    }
}

/** Before Android 11, storage access is granted on the app's details page. */
class RefreshPermissionsLegacyCoroutine(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        viewModel.refreshEvents.emit(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${viewModel.getAppContext().packageName}"))
        )
    }
}

/** Opens the phone's storage settings, where space can be freed. */
class DashboardJob(private val viewModel: AutoStartViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsEvents.emit(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
    }
}
