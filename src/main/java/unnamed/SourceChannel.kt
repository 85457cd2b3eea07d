/*
 * Exposes a SourceBuffer as a ReadableChannel that can be cancelled once. After cancellation,
 * reading the buffer or awaiting content rethrows the stored IOException.
 */
package unnamed

import io.ktor.utils.io.InternalAPI
import java.io.IOException

class SourceChannel(
    @JvmField val source: SourceBuffer,
) : ReadableChannel {

    @Volatile
    private var closed: ClosedState? = null
    override fun cancel(cause: Throwable?) {
        // Only the first cancel is recorded; later causes are ignored.
        if (closed != null) return
        closed = ClosedState(IOException(cause?.message ?: "Channel was cancelled", cause))
    }

    override val closedCause: Throwable? get() = closed?.cause()

    @InternalAPI
    override val readBuffer: SourceBuffer get() {
        closedCause?.let { throw it }
        return source
    }

    /**
     * This reflects only source exhaustion; cancellation shows through closedCause.
     */
    override val isClosedForRead: Boolean
        get() = source.exhausted()

    override suspend fun awaitContent(min: Int): Boolean {
        closedCause?.let { throw it }
        return Dispatcher.remaining(source) >= min
    }
}
