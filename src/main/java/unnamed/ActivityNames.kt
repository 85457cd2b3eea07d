package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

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

// MainActivityCoroutine, the R8 twin of ActivityFlowCollector (which MainActivity launches): the service view
// model's lazy, its events, the collector and collect.
val com.garnolio.kimiclaw.MainActivity.D: Lazy<AutoStartViewModel> get() = lazyOf(serviceViewModel)
typealias Pd = AutoStartViewModel
val AutoStartViewModel.f get() = events
typealias E80 = ActivityEventHandler
fun EventChannel.k(flow: kotlinx.coroutines.flow.Flow<*>, collector: kotlinx.coroutines.flow.FlowCollector<Any?>, continuation: St): Any? =
    suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(continuation)
