/*
 * Passes only DataEvent values to the downstream collector and silently drops everything else.
 */
package unnamed

// 过滤器
class FilteredFlowCollector(
    val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // 只处理 DataEvent
        if (value is DataEvent) {
            downstream.emit(value)
        }
    }
}
