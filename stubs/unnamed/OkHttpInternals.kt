package unnamed

import java.io.IOException
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Http2Writer

/*
 * Stand-in for OkHttp's Http2Connection (ConnectionHandler, also named cT), whose frame writer is internal
 * and whose streams map, currentPushRequests and failConnection (`onIoFailure`) are private, as is its
 * close(connectionCode, streamCode, cause). Only what DiscardingStream, StreamTask and ReaderLoop use.
 */
abstract class ConnectionHandler(@JvmField val writer: Http2Writer) {
    @JvmField val streams: MutableMap<Int, Http2Stream> = LinkedHashMap()
    @JvmField val currentPushRequests: MutableSet<Int> = LinkedHashSet()
    abstract fun onIoFailure(e: IOException)
    abstract fun close(connectionCode: okhttp3.internal.http2.ErrorCode, streamCode: okhttp3.internal.http2.ErrorCode, cause: IOException?)
}
typealias cT = ConnectionHandler
val ConnectionHandler.E: Http2Writer get() = writer
val ConnectionHandler.G: MutableSet<Int> get() = currentPushRequests

/*
 * Stand-ins for OkHttp's Http1ExchangeCodec (BodySourceOwner), whose body source and responseBodyComplete
 * are private, and its private inner AbstractSource: reads go to the codec's source, and
 * finish() completes the response body. Only what ExhaustingForwardingSource calls.
 */
interface BodySourceOwner {
    val source: okio.Source
    fun responseBodyComplete()
}

abstract class AbstractSource(@JvmField val owner: BodySourceOwner) {
    @JvmField var closed = false
    open fun read(byteCount: Long, sink: okio.Buffer): Long = owner.source.read(sink, byteCount)
    fun finish() = owner.responseBodyComplete()
    abstract fun close()
}

/*
 * Stand-in for OkHttp's RealConnectionPool (Configurator), whose connections, keep-alive duration,
 * pruneAndGetAllocationCount (`idleNanos`) and cleanup queue are private. Only what ConnectionTask reads.
 */
abstract class Configurator {
    abstract val currentConnections: java.util.concurrent.ConcurrentLinkedQueue<okhttp3.internal.connection.RealConnection>
    abstract val keepAliveNanos: Long
    abstract val cleanupSignal: okhttp3.internal.concurrent.TaskQueue
    abstract fun idleNanos(connection: okhttp3.internal.connection.RealConnection, now: Long): Int
}

/*
 * Stand-in for OkHttp's ConnectionSpec.Builder (Tr), whose fields (`a`: tls, `b`: supportsTlsExtensions, the
 * suite and version names) are internal and whose build() makes OkHttp's ConnectionSpec, not the copy.
 * Only what the ConnectionSpec copy calls: the suites (`b`), the versions (`d`) and build (`a`).
 */
class Tr {
    @JvmField var a = true
    @JvmField var b = false
    private var cipherSuites: Array<String>? = null
    private var tlsVersions: Array<String>? = null
    fun b(vararg suites: okhttp3.CipherSuite) = apply {
        require(a) { "no cipher suites for cleartext connections" }
        cipherSuites = suites.map { it.javaName }.toTypedArray()
    }
    fun d(vararg versions: okhttp3.TlsVersion) = apply {
        require(a) { "no TLS versions for cleartext connections" }
        tlsVersions = versions.map { it.javaName }.toTypedArray()
    }
    fun a() = ConnectionSpec(a, b, cipherSuites, tlsVersions)
}
