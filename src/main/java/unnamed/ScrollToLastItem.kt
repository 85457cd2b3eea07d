/*
 * Scrolls to the last item; an empty list (itemCount 0) is left alone.
 */
package unnamed

suspend fun scrollToLastItem(lazyListState: ListScrollState) {
    val lastIndex = lazyListState.layoutInfo.itemCount() - 1
    if (lastIndex >= 0) {
        lazyListState.scrollToItem(lastIndex, defaultAnimationSpec())
    }
}
