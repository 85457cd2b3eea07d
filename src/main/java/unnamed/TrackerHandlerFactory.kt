/*
 * Each call starts a new named HandlerThread and returns a Handler on its looper that delivers
 * messages to callback.
 */
package unnamed

import android.os.Handler
import android.os.Handler.Callback
import android.os.HandlerThread

internal class TrackerHandlerFactory(
    val callback: Callback,
) : Function0<Handler> {
    override fun invoke(): Handler = Handler(
        HandlerThread("bd_tracker_alink").run {
            start()
            looper
        }, callback
    )
}
