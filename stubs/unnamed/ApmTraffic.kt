package unnamed

import android.os.IBinder
import android.os.IInterface
import android.util.Log

/*
 * Stand-ins for the APMPlus traffic monitor's service binding (com.bytedance.apm6.traffic), a
 * vendor SDK no registry serves. Only what ServiceConnectionAdapter's kinds 1 and 2 call: the
 * transport interface a bound traffic service hands out, a proxy over a remote binder, the holder
 * that keeps the transport, and the SDK's debug flag and logger.
 */

/** The traffic SDK's constants; [CODE] is read when a traffic service connects. */
object TrafficConstants {
    const val CODE = 0
}

/** The traffic service's binder interface ("com.bytedance.apm6.traffic.ITrafficTransportInterface"). */
interface ITrafficTransport : IInterface

/** A transport over a binder in another process. */
class TrafficTransportProxy : ITrafficTransport {
    var remote: IBinder? = null

    override fun asBinder(): IBinder? = remote
}

/** Keeps the transport of a bound traffic service, null while unbound. */
open class TrafficHolder {
    var transport: ITrafficTransport? = null
}

/** The SDK's debug switch: when on, connections are logged. */
object ThrowableFormatter {
    var debug = false
}

/** The SDK's logger, to logcat. */
object ApmLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
