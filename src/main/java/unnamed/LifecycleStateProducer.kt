/*
 * Feeds a flow's values into a state producer, collecting directly when context is the empty
 * instance and otherwise through runSuspendBlocking with that context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

public class LifecycleStateProducer(private val context: Bounds, private val flow: Context2, private val producer: StateProducerScope) {
    public suspend fun CoroutineScope.collectState() {
        if (context == EmptyContext.instance) {
            flow.collect(StateValueCollector(producer, 0))
        }
        else {
            ComposeUtils.runSuspendBlocking(context, ContextCollectBlock(flow, producer, null))
        }
    }
}
