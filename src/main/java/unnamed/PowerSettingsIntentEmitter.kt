/*
 * Picks a battery-related settings screen and emits it as an intent on the view model's
 * batteryEvents flow. The call suspends the way the flow's own emit does.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

class PowerSettingsIntentEmitter(private val viewModel: AutoStartViewModel) {
    suspend fun emit() {
        val intent = if (RomDetector.isVivo() && Build.VERSION.SDK_INT < 35) {
            val intent = Intent().apply {
                setComponent(ComponentName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The vendor activity is used only when the package manager resolves it; otherwise the
            // generic power-usage screen is sent.
            if (intent.resolveActivity(viewModel.getAppContext().packageManager) != null) {
                intent
            } else {
                Intent(Intent.ACTION_POWER_USAGE_SUMMARY).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        } else {
            // Other devices, and Vivo from API 35 up, get this app's details page.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${viewModel.getAppContext().packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        viewModel.batteryEvents.emit(intent)
    }
}
