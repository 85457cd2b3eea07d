/*
 * Lifecycle observer that runs action when the owner starts and stores its result in holder; when
 * the owner stops, it runs that result's stop-or-dispose effect and clears holder.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

internal class StateEffectHandler(
    val source: LifecycleStartStopEffectScope,
    val holder: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>,
    val action: (LifecycleStartStopEffectScope) -> LifecycleStopOrDisposeEffectResult?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // the second and fifth event kinds start and end the effect
        when (event.ordinal) {
            // Ordinal 1 is ON_START in Lifecycle.Event.
            1 -> {
                // action gets the constructor's scope, not the owner passed to this method.
                holder.element = action(this.source)
            }

            // Ordinal 4 is ON_STOP.
            4 -> {
                holder.element?.runStopOrDisposeEffect()
                // Clearing holder makes a later stop without a new start do nothing.
                holder.element = null
            }

            else -> {}
        }
    }
}
