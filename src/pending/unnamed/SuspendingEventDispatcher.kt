/*
 * Iterates over the first handlers.size entries of a fixed-capacity handler list. For each handler
 * it builds a new DispatchLambda3 around the callback and passes it to visitAncestors. With no
 * handlers, nothing runs.
 */
package unnamed

class SuspendingEventDispatcher : EventDispatcher {
    @JvmField
    val handlers = HandlerList(arrayOfNulls<Handler2>(16));

    suspend override fun dispatchAll(callback: NetworkChangeCallback) {
        val content: Array<Any?> = handlers.content
        val count: Int = handlers.size
        for (index: Int in 0 until count) {
            val handler: Handler2 = content[index] as Handler2
            val dispatch: DispatchLambda3 = DispatchLambda3(callback, 4)
            FeishuUiUtils.visitAncestors(handler, dispatch)
        }
    }
}
