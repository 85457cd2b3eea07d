/*
 * Wraps reads of the target state in a snapshot flow and collects it, handing each emitted value
 * to a collector that drives the animatable within the calling scope.
 */
package unnamed

import androidx.compose.runtime.snapshotFlow

class AnimateTargetCollector(
    private val targetValue: ReadableState,
    private val animatable: AnimatableState
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(scope: CoroutineScope2) {
        val reader = StateValueReader(targetValue, 2)
        val flow: ValueFlow = snapshotFlow(reader)
        val collector = AnimateToCollector(animatable, scope, 1)
        flow.collect(collector)
    }
}
