/*
 * Runs a window's recomposer for as long as the calling coroutine lives, then cleans up. If a
 * duration-scale consumer is present, it is seeded and kept current by a collector job. The
 * recompose loop then runs in the recomposer's context. The finally block cancels that collector
 * and removes the lifecycle observer even when the loop ends by cancellation or exception.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.windowRecomposerLifecycle(
    systemDurationScaleSettingConsumer: Ref.ObjectRef<ScaleItem?>,
    recomposer: RecomposerHost,
    source: LifecycleSource,
    self: WindowRecomposerLifecycleObserver,
    thisView: View
) {
    var durationScaleCollectorJob: Job? = null
    try {
        val element = systemDurationScaleSettingConsumer.element
        durationScaleCollectorJob = if (element != null) {
            val channel: Flustered = animationScaleFlowFor(thisView.context.applicationContext)
            val scale: Number = channel.value
            // Seeding from the flow's current value sets the scale before the collector delivers
            // its first update.
            element.scale = scale.toFloat()
            launch(block = DurationScaleLaunch(channel, element, null))
        } else {
            null
        }
        // Runs the recompose loop in the recomposer's context, driven by the caller's frame clock.
        val recomposeStep = RecomposeStep(recomposer, null)
        val frameClock: FrameClock = FrameClocks.of(currentCoroutineContext())
        withContext(recomposer.recomposeContext, RecomposeLoop(recomposer, recomposeStep, frameClock, null))
    } finally {
        durationScaleCollectorJob?.cancel(null)
        val lifecycle = source.lifecycle
        lifecycle.removeObserver(self)
    }
}
