package unnamed

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
 * Stand-ins for the runtime's and lifecycle-runtime-compose's private lambdas of collectAsState and
 * collectAsStateWithLifecycle: the collector that puts each value into the produceState scope, and
 * the block that collects in another context. Only what LifecycleStateProducer builds.
 */
class StateValueCollector(private val producer: ProduceStateScope<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        producer.value = value
    }
}

class ContextCollectBlock(private val flow: Flow<Any?>, private val producer: ProduceStateScope<Any?>, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flow.collect(StateValueCollector(producer, 1))
}

/*
 * Stand-ins for the private lambdas of an animate-to-target effect (AnimateTargetCollector): the
 * reader of the target state that snapshotFlow runs, and the collector that animates the
 * Animatable toward each value in the effect's scope.
 */
class StateValueReader(private val targetValue: androidx.compose.runtime.State<Any?>, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = targetValue.value
}

class AnimateToCollector(private val animatable: AnimatableState, private val scope: CoroutineScope, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scope.launch { animatable.animateTo(value) }
    }
}
