/*
 * Waits for the handler, classifies any pending text entry with its packed range, then marks
 * loading complete.
 */
package unnamed

public class CacheLoadContinuation(private val handler: OuterHandler) {
    public suspend fun run() {
        handler.awaitReady()
        handler.pendingEntry()?.let { (init, range) ->
            val classifier = handler.classifier
            if (classifier != null) {
                (classifier as TextClassifierImpl).classifyText(init as String, (range as PackedRange).packedValue)
            }
        }
        // Set even when there was no pending entry or no classifier.
        handler.loadComplete = true
    }
}
