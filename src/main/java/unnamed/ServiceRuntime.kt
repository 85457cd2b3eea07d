package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R

/** Starts KimiClawService again when it is not running (the system may have stopped it). */
fun Context.ensureServiceRuntime() {
    if (KimiClawService.serviceRef?.get() == null) {
        startForegroundService(Intent(this, KimiClawService::class.java))
    }
}

/** Creates the service's notification channel if it is missing (e.g. the user deleted it). */
fun Context.ensureNotificationChannels() {
    val manager = getSystemService(NotificationManager::class.java) ?: return
    if (manager.getNotificationChannel(KimiClawService.CHANNEL_ID) == null) {
        manager.createNotificationChannel(
            NotificationChannel(KimiClawService.CHANNEL_ID, getString(R.string.service_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
    }
}
