/*
 * When isGranted is true and the shared flag is showing, waits 1500 ms and then clears it;
 * otherwise returns at once.
 */
package unnamed

class HideAfterDelayCoroutine(
    private val isGranted: Boolean,
    private val visible: androidx.compose.runtime.MutableState<Boolean>
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(scope: CoroutineScope2) {
        if (isGranted && visible.value) {
            // Cancelling the coroutine during this delay leaves visible set to true.
            kotlinx.coroutines.delay(1500L)
            visible.value = false
        }
    }
}
