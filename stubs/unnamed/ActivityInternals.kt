package unnamed

import android.app.Activity
import android.view.ViewTreeObserver

/*
 * Stand-in for androidx.activity's ComponentActivity with the private members its own lifecycle
 * observers reach: its ContextAwareHelper (`stateHolder`, whose available context is `listener`),
 * its view-model store (`lifecycleHelper()`) and its ReportFullyDrawnExecutor
 * (`decorDetachListener`). Only what LifecycleDetachObserver calls.
 */
abstract class HostActivity : androidx.activity.ComponentActivity() {
    abstract val stateHolder: ContextHolder
    abstract val decorDetachListener: DecorDetachListener

    fun lifecycleHelper() = viewModelStore
}

interface ContextHolder {
    var listener: Any?
}

interface DecorDetachListener : Runnable, ViewTreeObserver.OnDrawListener {
    val activity: Activity
}
