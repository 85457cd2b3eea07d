package unnamed

import java.io.IOException

class SourceChannel(
    @JvmField val source: SourceBuffer,
) : ReadableChannel {

    @Volatile
    private var closed: ClosedState? = null
    override fun cancel(cause: Throwable) {
        if (closed != null) return
        closed = ClosedState(IOException(cause.message ?: "Channel was cancelled", cause))
    }

    override fun getCloseCause(): Throwable? = closed?.cause()

    override fun getSource(): ByteSource {
        getCloseCause()?.let { throw it }
        return source
    }

    override val isSourceClosed: Boolean
        get() = source.exhausted()

    override suspend fun awaitAvailable(i: Int): Boolean {
        getCloseCause()?.let { throw it }
        return Dispatcher.remaining(source) >= 1
    }
}
