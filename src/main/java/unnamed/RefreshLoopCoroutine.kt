package unnamed

import androidx.compose.runtime.withFrameMillis

/**
 * Loops forever: waits on the owner's channel and, while a magnifier is
 * present, waits for a frame and then calls [dismiss] on it.
 */
internal class RefreshLoopCoroutine(
    private val owner: DefaultSelectionMagnifierNode,
) {

    /**
     * Waits for the first signal before checking the magnifier, so nothing runs until the channel
     * advances.
     */
    suspend fun run() {
        owner.channel?.receive()
        while (true) {
            if (owner.magnifier != null) {
                withFrameMillis { }
                // Read again with a safe call because the magnifier may have been cleared while
                // the frame was awaited.
                owner.magnifier?.dismiss()
            }
            owner.channel?.receive()
        }
    }
}
