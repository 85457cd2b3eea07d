/*
 * Dispatches one main-activity UI action each time it is invoked as a no-argument function, chosen
 * by the actionId fixed at construction. Ids 0 and 1 disable and enable the app through the main
 * view model, 2 shows the upgrade dialog, 3 starts auth registration, 4 exports a backup or asks
 * for storage permission, 5 launches a task in the activity's lifecycle scope, 6 starts another
 * activity, 7 opens an external chat app by deep link and 8 opens a documents root. Id 9 and any
 * unknown id reuse the enable and disable paths.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.DocumentsContract
import com.garnolio.kimiclaw.MainActivity
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import com.termux.app.TermuxActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MainActivityAction(val activity: MainActivity, val actionId: Int) : () -> Unit {

    override fun invoke() {
        // s holds at most one user-facing message for case 7; it stays null when the deep link
        // starts, so nothing is shown.
        var s: String? = null
        var intent: Intent
        when (this.actionId) {
            0 -> {
                MainActivity.STATE
                activity.mainViewModel.disableApp()
            }
            1 -> {
                MainActivity.STATE
                activity.mainViewModel.enableApp()
            }
            2 -> {
                MainActivity.STATE
                activity.mainViewModel
                // Only the shared UpgradeChecker dialog state changes here; the view model above
                // is read but not called.
                val state = UpgradeChecker.dialogState
                val shown = DialogShown
                state.value = shown
            }
            3 -> {
                MainActivity.STATE
                // register gets the activity and a callback that calls launchAuth(true) on the
                // same permission view model.
                activity.permissionViewModel.kimiApp.register(activity) { activity.permissionViewModel.launchAuth(true) }
            }
            4 -> {
                MainActivity.STATE
                // With permission, the backup starts at once. Otherwise the pending export is
                // marked before the write-storage permission request goes out through the launcher.
                if (BackupManager.hasStoragePermission(activity)) {
                    BackupManager.exportBackup()
                } else {
                    activity.awaitingResult = true
                    activity.filePickerLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                }
            }
            5 -> {
                MainActivity.STATE
                val activity2 = activity
                // The task runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                activity2.lifecycleScope.launch(block = ActivityLaunchTask(activity2, null))
            }
            6 -> {
                MainActivity.STATE
                activity.startActivity(Intent(activity, TermuxActivity::class.java))
            }
            7 -> {
                MainActivity.STATE
                var installed = true
                // getPackageInfo throws NameNotFoundException for an absent package, so that
                // exception alone marks the app as not installed.
                try {
                    activity.getPackageManager().getPackageInfo("com.example.chatapp", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    installed = false
                }
                if (!installed) {
                    s = AppContextHolder.getString(R.string.kimi_launch_not_installed)
                } else {
                    val value = AccountManager.authStateHolder.value
                    val bot: AuthBot? = value?.bot
                    val botId: String? = bot?.botId
                    // A null or empty bot id from the current auth state gives the no-bot-id
                    // message instead of a link; a bot id of abc gives the query bot_id=abc,
                    // appended without encoding.
                    if (botId != null && botId.length != 0) {
                        val uri = Uri.parse("chatapp://action/assistant?bot_id=" + botId)
                        uri.toString()
                        try {
                            intent = Intent("android.intent.action.VIEW", uri)
                            intent.setPackage("com.example.chatapp")
                            intent.addFlags(268435456)
                            activity.startActivity(intent)
                        } catch (e2: Exception) {
                            // If the target app cannot handle the link, startActivity throws and
                            // the unsupported-version message is shown instead.
                            e2.message
                            s = AppContextHolder.getString(R.string.kimi_launch_version_unsupported)
                        }
                    } else {
                        s = AppContextHolder.getString(R.string.kimi_launch_no_bot_id)
                    }
                }
                if (s != null) {
                    MessageHelper.show(s)
                }
            }
            8 -> {
                MainActivity.STATE
                try {
                    // The roots URI is notified first, so observers can refresh the provider's
                    // root list before the root itself is opened.
                    val rootsUri = DocumentsContract.buildRootsUri("com.example.assistant.documents")
                    activity.getContentResolver().notifyChange(rootsUri, null)
                    val rootUri = DocumentsContract.buildRootUri("com.example.assistant.documents", "root_openclaw")
                    intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(rootUri, "vnd.android.document/root")
                    intent.setFlags(1 or 268435456 or 2)
                    activity.startActivity(intent)
                } catch (e3: Exception) {
                    e3.message
                    // No documents UI available: copy the path to the clipboard instead.
                    val systemService = activity.getSystemService("clipboard")
                    (systemService as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText(
                            "OpenClaw Path",
                            "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw"
                        )
                    )
                    MessageHelper.show("路径已复制: /data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw")
                }
            }
            // Id 9 behaves like 1, and every id outside 0 to 9 behaves like 0.
            9 -> {
                MainActivity.STATE
                activity.mainViewModel.enableApp()
            }
            else -> {
                MainActivity.STATE
                activity.mainViewModel.disableApp()
            }
        }
    }
}
