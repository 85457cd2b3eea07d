/*
 * Turns change signals for the animation scale setting into a flow of Float values. Invoking it
 * registers the observer on the given URI, then, for each Unit received on the channel, reads the
 * global animator duration scale and emits it. Nothing is emitted until the first signal arrives,
 * and the observer is unregistered when the loop ends.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

class AnimationScaleCollector(
    private val resolver: ContentResolver,
    private val animationScaleUri: Uri,
    private val contentObserver: AnimationScaleObserver,
    private val channel: ReceiveChannel<Unit>,
    private val applicationContext: Context,
) : suspend (FlowCollector<Float>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Float>) {
        resolver.registerContentObserver(animationScaleUri, false, contentObserver)
        try {
            // Each signal from the observer re-reads and emits the current animator duration scale.
            for (unit in channel) {
                // Falls back to 1.0 when the setting is absent; the read goes through the
                // application context's resolver rather than the injected one.
                val fl = Settings.Global.getFloat(applicationContext.contentResolver, "animator_duration_scale", 1.0f)
                collector.emit(fl)
            }
        } finally {
            // Runs on normal end, on a closed channel and on cancellation, so the observer is not
            // left registered once collection stops.
            resolver.unregisterContentObserver(contentObserver)
        }
    }
}
