/*
 * Service connection whose behaviour is selected by kind. For kind 0 it takes the in-process
 * service from a LocalBinder, publishes it to MainActivity's service state and view model, and
 * binds GatewayManager to it. Every other kind turns the binder into an ITrafficTransport and
 * stores it on a TrafficHolder; kind 1 also logs the result when debug logging is on. On
 * disconnect, each kind clears what it stored on connect.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.MainActivity

class ServiceConnectionAdapter(@JvmField val target: Any, @JvmField val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                // Expects the binder to be this process's LocalBinder, which exposes the service
                // object directly.
                val localService = (service as LocalBinder).service
                val activity = target as MainActivity
                val serviceState = activity.serviceState
                serviceState.value = localService
                val mainViewModel = activity.mainViewModel
                // The value is read back from the state just written, and that value is the one
                // handed to the view model and GatewayManager.
                val value: KimiClawService? = serviceState
                    .value as KimiClawService?
                mainViewModel.boundService.update(value)
                // GatewayManager is bound only when a service object is actually present.
                if (value != null) {
                    GatewayManager.bind(value)
                }
            }
            1 -> {
                val c = TrafficConstants.CODE
                var transport: ITrafficTransport? = null
                if (service != null) {
                    // queryLocalInterface returns the local implementation when the binder lives
                    // in this process. Otherwise the binder is wrapped in a proxy that talks to it
                    // remotely.
                    val iInterface: IInterface? = service.queryLocalInterface("com.bytedance.apm6.traffic.ITrafficTransportInterface")
                    if ((iInterface is ITrafficTransport)) {
                        transport = iInterface
                    } else {
                        val o = TrafficTransportProxy()
                        transport = o
                        o.remote = service
                    }
                }
                val zc1 = target as TrafficHolder
                // The transport stays null when the service binder was null.
                zc1.transport = transport
                if (ThrowableFormatter.debug) {
                    val sb = StringBuilder()
                    sb.append("onServiceConnected :")
                    // Logs only whether a transport is now set, as true or false.
                    sb.append(zc1.transport != null)
                    ApmLogger.log("APM-Traffic-Detail", sb.toString())
                }
            }
            else -> {
                val c2 = TrafficConstants.CODE
                var transport2: ITrafficTransport? = null
                if (service != null) {
                    val iInterface2: IInterface? =
                        service.queryLocalInterface("com.bytedance.apm6.traffic.ITrafficTransportInterface")
                    if ((iInterface2 is ITrafficTransport)) {
                        transport2 = iInterface2
                    } else {
                        val o2 = TrafficTransportProxy()
                        transport2 = o2
                        o2.remote = service
                    }
                }
                (target as TrafficHolder).transport = transport2
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // Clears the activity's state and the view model together, so neither keeps a
                // stale service.
                activity.serviceState.value = null
                activity.mainViewModel.boundService.update(null)
            }
            1 -> {
                (target as TrafficHolder).transport = null
            }
            else -> {
                (target as TrafficHolder).transport = null
            }
        }
    }
}
