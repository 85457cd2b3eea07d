package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 协程任务：以父布局矩形回调调用 bringIntoView
 * @param node 当前节点
 * @param parentRect 父布局矩形的回调
 */
class ParentRectCoroutine(
    private val node: ViewResponderNode,
    private val parentRect: () -> Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used. parentRect is passed on as a callback, not as its current value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        bringIntoView(node, parentRect)
    }
}
