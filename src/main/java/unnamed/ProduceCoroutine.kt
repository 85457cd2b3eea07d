/*
 * Runs a writer block in a child job of the caller's job, then closes the channel. It closes with
 * the caller's cancellation cause if the caller was cancelled, or with the block's exception if
 * the block threw.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
suspend fun CoroutineScope.runProduce(block: suspend ChannelWriterScope.() -> Unit, channel: JobCanceller) {
    val childJob = Job(coroutineContext.job)
    try {
        block(ChannelWriterScope(channel, coroutineContext + childJob))
        childJob.complete()
        if (coroutineContext.job.isCancelled) {
            channel.close(coroutineContext.job.getCancellationException())
        }
    } catch (e: Throwable) {
        val ex = CancellationException("Exception thrown while writing to channel", e)
        childJob.cancel(ex)
        channel.close(e)
    } finally {
        // Waits for the child job and then for the channel to finish, so the function returns only
        // after both have settled.
        childJob.join()
        // 关闭时的异常被忽略
        runCatching { channel.awaitCompletion() }
    }
}
