package unnamed

import androidx.lifecycle.repeatOnLifecycle

/**
 * Holds the collect block and target scope so each lifecycle activation can rerun them.
 */
class LifecycleCollector<T>(
		private val lifecycle: ObserverRegistry,
		private val minActiveState: androidx.lifecycle.Lifecycle.State,
		private val context: Bounds,
		private val thisCollect: Context2
) {
	// Collect from the flow when the lifecycle is at least in the minActiveState.
	suspend fun collect(scope: ProducerScope<T>) {
		lifecycle.repeatOnLifecycle(minActiveState) { LifecycleStateProducer(context, thisCollect, scope as StateProducerScope).run { collectState() } }
	}
}
