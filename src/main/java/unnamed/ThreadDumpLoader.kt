/*
 * Reads the stacks for one thread id on Dispatchers.IO and returns a nullable string.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadThreadDump(threadId: Long): String? {
    return withContext(Dispatchers.IO) {
        readThreadStacks(threadId)
    }
}
