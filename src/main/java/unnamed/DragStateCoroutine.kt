package unnamed

import androidx.compose.runtime.MutableState

/**
 * Marks dragging as started by setting [isDragging] to true.
 */
internal class DragStateCoroutine(
    private val isDragging: MutableState<Boolean>,
) {
    /**
     * Only sets the flag; it is never cleared here.
     */
    suspend fun run(scope: CoroutineScope2, timestamp: TimestampValue) {
        isDragging.value = true
    }
}
