/*
 * Collects the screen model's flow with a StateCounterCollector, handing it three fresh counters
 * and the screen model.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ObserveFlowCollector(
    private val screenModel: ScreenModel
) {

    suspend fun observe() {
        var delCount = Ref.IntRef()
        var boundCount = Ref.IntRef()
        var stockCount = Ref.IntRef()

        screenModel.flowHolder.flow.collect(StateCounterCollector(delCount, boundCount, stockCount, screenModel))
    }
}
