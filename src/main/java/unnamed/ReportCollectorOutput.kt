/*
 * Runs one named collector and turns any Exception into an error text with the exception's message
 * and formatted stack trace. It sends the name and text on the channel, then increments the shared
 * counter and reports percent progress. For example, 3 finished out of a total of 8 gives 3 * 100
 * / 8 = 37 by integer division.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class ReportCollectorOutput(
    private val collector: Function0<String>,
    private val name: String,
    private val channel: kotlinx.coroutines.channels.SendChannel<Pair<String, String>>,
    private val completedCount: AtomicInteger,
    private val onProgress: Function1<Int, Unit>?,
    private val total: Int
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(scope: CoroutineScope2) {
        val value: String
        value = try {
            collector.invoke()
        } catch (exception: Exception) {
            "[ERROR] 收集 $name 时异常: ${exception.message}\n${ThrowableFormatter.format(exception)}"
        }
        val channel = this.channel
        val pair = Pair(name, value)
        channel.send(pair)
        val finished = completedCount.incrementAndGet()
        val progress = onProgress
        if (progress != null) {
            progress.invoke(finished * 100 / total)
        }
    }
}
