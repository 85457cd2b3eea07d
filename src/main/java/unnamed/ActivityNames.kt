package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The activity class MainActivity extends: androidx's ComponentActivity under another name. */
typealias BaseActivity = androidx.activity.ComponentActivity

/** The notification manager that MainActivity asks whether notifications are enabled. */
typealias NotificationHelper = NotificationManagerWrapper

/** Holds the compat notification manager for a context. */
class NotificationManagerWrapper(context: Context) {
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}

/** The result callback of the Kimi app sign-in launcher: ActionAdapter's auth result. */
typealias AuthResultCallback = ActionAdapter
