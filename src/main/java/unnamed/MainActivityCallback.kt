/*
 * Handles activity results for MainActivity, with kind choosing the branch. Kinds 0 to 5 expect
 * ActivityResultData and re-read or act on serviceViewModel state: notifications, free storage,
 * permissions, battery optimisation and the chosen backup folder. Any other kind expects a Boolean
 * permission answer. Kind 2 and the Boolean branch share activity.awaitingResult, which gates a
 * pending backup export.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.MainActivity
import com.garnolio.kimiclaw.R

class MainActivityCallback(val activity: MainActivity, val kind: Int) :
  ActivityResultCallback<Any?> {
  override fun onActivityResult(e: Any?) {
    val activity = this.activity
    when (kind) {
      0 -> {
        e as ActivityResultData
        val vm = activity.serviceViewModel
        val context = vm.getAppContext()
        // Re-queried here because the user may have changed notification permission while away.
        val enabled = NotificationManagerWrapper(context).notificationManager.areNotificationsEnabled()
        vm.notificationsEnabled.value = enabled
        if (vm.notificationsEnabled.value) {
          // With notifications now on, a held service resumes subscribing and refreshes its
          // notification; with no service held, nothing more happens.
          val serviceRef = KimiClawService.serviceRef
          val service = serviceRef?.get()
          if (service != null) {
            service.startSubscribing()
            service.updateNotification()
          }
        }
      }
      1 -> {
        e as ActivityResultData
        val vm = activity.serviceViewModel
        vm.freeStorageBytes.value = AutoStartViewModel.availableStorageBytes()
      }
      2 -> {
        e as ActivityResultData
        activity.serviceViewModel
        // The flag is cleared before exporting, so one request exports at most once even if
        // results arrive again.
        if (activity.awaitingResult) {
          activity.awaitingResult = false
          if (BackupManager.hasStoragePermission(activity)) {
            BackupManager.exportBackup()
          }
        }
      }
      3 -> {
        e as ActivityResultData
        activity.serviceViewModel
        PermissionStore.refresh()
      }
      4 -> {
        e as ActivityResultData
        val vm = activity.serviceViewModel
        if (vm.autoStartSupported) {
          val granted = vm.isBatteryOptimizationIgnored()
          vm.batteryOptimizationIgnored.value = granted
          if (granted) {
            val editor = vm.prefs.edit()
            editor.putBoolean("auto_start_confirmed", true)
            editor.apply()
            vm.confirmAutoStartGranted()
          }
        }
      }
      5 -> {
        // Null when the folder picker returns no intent or no URI, which sends control to the else
        // branch.
        val uri = (e as ActivityResultData).data?.data
        if (uri != null) {
          val flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
          // Persisting the grant keeps read and write access to the chosen tree after the app
          // restarts.
          activity.contentResolver.takePersistableUriPermission(uri, flags)
          val uriStr = uri.toString()
          try {
            KvStore.defaultKV.encode("backup_tree_uri", uriStr)
          } catch (ex: Exception) {
            ex.message
          }
          uri.toString()
          val msg = activity.getString(R.string.backup_directory_access_granted)
          MessageHelper.show(msg)
          val vm = activity.serviceViewModel
          vm.refreshBatteryState()
          // start the follow-up work in the view model's scope
          vm.refreshPermissions()
        } else {
          activity.serviceViewModel.refreshBatteryState()
        }
      }
      else -> {
        // Every kind outside 0 to 5 lands here; the cast fails unless the launcher returns a
        // Boolean.
        val granted = e as Boolean
        val vm = activity.serviceViewModel
        vm.refreshBatteryState()
        // A refusal shows a message and opens this app's details settings page. The result of that
        // page returns through autoStartLauncher (kind 2).
        if (granted) {
          if (activity.awaitingResult) {
            activity.awaitingResult = false
            BackupManager.exportBackup()
          }
        } else {
          val msg = activity.getString(R.string.storage_permission_not_granted) + "，" + activity.getString(R.string.please_grant_in_settings)
          MessageHelper.show(msg)
          val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
          activity.autoStartLauncher.launch(intent)
        }
      }
    }
  }
}
