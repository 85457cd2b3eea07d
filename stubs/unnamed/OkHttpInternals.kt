package unnamed

import java.io.IOException
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Http2Writer

/*
 * Stand-in for OkHttp's Http2Connection (ConnectionHandler, also named cT), whose frame writer is internal
 * and whose streams map, currentPushRequests and failConnection (`onIoFailure`) are private. Only what
 * DiscardingStream and StreamTask use.
 */
abstract class ConnectionHandler(@JvmField val writer: Http2Writer) {
    @JvmField val streams: MutableMap<Int, Http2Stream> = LinkedHashMap()
    @JvmField val currentPushRequests: MutableSet<Int> = LinkedHashSet()
    abstract fun onIoFailure(e: IOException)
}
typealias cT = ConnectionHandler
val ConnectionHandler.E: Http2Writer get() = writer
val ConnectionHandler.G: MutableSet<Int> get() = currentPushRequests
