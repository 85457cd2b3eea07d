/*
 * Scrolls back by the current offset to zero, clears scrollingFlag, then runs onReady.
 */
package unnamed

/** 滚动到顶部的挂起函数。 */
suspend fun ScrollController.ScrollToStartThenNotify(onReady: Runnable) {
    scrollState.scrollBy(0f - scrollState.offset)
    scrollingFlag.state.value = false
    onReady.run()
}
