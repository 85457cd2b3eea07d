/*
 * Removes one occurrence of item from FeedbackState.queue by assigning back a filtered list, with
 * the read and the write both under FeedbackState.lock.
 */
package unnamed

class QueueRemover(val item: Function2<*, *, *>) {
    fun removeFromQueue() {
        synchronized(FeedbackState.lock) {
            val current = FeedbackState.queue
            var removed = false
            // Drops only the first entry equal to item.
            FeedbackState.queue = current.filter { element ->
                if (!removed && element == item) {
                    removed = true
                    false
                } else
                    true
            }
        }
    }
}
