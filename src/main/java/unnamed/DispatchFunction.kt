package unnamed

import android.content.Context
import android.net.ConnectivityManager

/**
 * One function object whose behaviour is chosen by tag. Each branch casts receiver, argument and
 * p1 to the types it expects. Here: the tag the main screen uses; the others wait in src/pending.
 */
class DispatchFunction(val tag: Int, val receiver: Any?, val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            10 -> {
                val connectivityManager = (receiver as Context).getSystemService(ConnectivityManager::class.java)!!
                val status = argument as MainViewModel
                val callback = NetworkChangeCallback(status)
                // Refreshing before registering gives the status a current value before the first
                // callback arrives.
                status.refresh()
                connectivityManager.registerDefaultNetworkCallback(callback)
                return DisposeAction(5, connectivityManager, callback)
            }

            else -> throw IllegalStateException("DispatchFunction tag $tag waits in src/pending")
        }
    }
}
