/*
 * Runs DeleteMessagesBlock for ids on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

suspend fun DeleteFilesCoroutine(ids: List<Long>): Any? {
    return ComposeUtils.withContext(Dispatchers.IO, DeleteMessagesBlock(ids, false, null))
}
