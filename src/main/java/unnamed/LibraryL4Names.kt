@file:Suppress("DEPRECATION")

package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.charset
import io.ktor.http.withCharsetIfNeeded
import io.ktor.serialization.kotlinx.serializerForTypeInfo
import io.ktor.http.content.OutgoingContent
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import java.nio.charset.Charset
import okhttp3.internal.closeQuietly
import okhttp3.internal.hasIntersection
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Writer

// Names the copies of ktor, OkHttp/Okio, Media3, the ByteDance SDKs and Termux code (group L4) use for
// those libraries' public API.

/** ktor's client, its calls and responses, and a step of its send pipeline. */
typealias NetworkClient = HttpClient
typealias ClientCall = HttpClientCall
typealias ClientResponse = HttpResponse
typealias PipelineStep = PipelineContext<Any, HttpRequestBuilder>
fun HttpClientCall.currentResponse(): HttpResponse = response

/** ktor's Send hook: the HttpSend sender and request its handler gets, and the Send.Sender (its constructor internal) it wraps the sender in. */
typealias StreamFrame = io.ktor.client.plugins.Sender
typealias StreamContext = HttpRequestBuilder
typealias StreamFrameWrapper = io.ktor.client.plugins.api.Send.Sender
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun HttpClientCall.storeResponse(response: HttpResponse) = setResponse(response)

/** ktor's ByteArrayContent, a content type and its charset (UTF-8 where it names none). */
typealias BytePayload = OutgoingContent.ByteArrayContent
typealias ContentTypeValue = ContentType
val ContentType.charset: Charset? get() = charset()
object TextCharsets { val DEFAULT: Charset = Charsets.UTF_8 }
object PathUtils { fun encode(text: String, charset: Charset): ByteArray = text.toByteArray(charset) }
object StringSlicer { fun take(n: Int, text: String): String = text.take(n) }

/** ktor's ByteReadChannel over a kotlinx-io Source, and the bytes that source holds. */
typealias ReadableChannel = io.ktor.utils.io.ByteReadChannel
typealias SourceBuffer = kotlinx.io.Source
fun Dispatcher.remaining(source: kotlinx.io.Source): Long = source.remaining

/** The channel ktor's writer coroutine writes into: cancelled with a cause, else flushed and closed at the end. */
typealias JobCanceller = io.ktor.utils.io.ByteChannel
fun io.ktor.utils.io.ByteWriteChannel.close(cause: Throwable) = cancel(cause)
suspend fun io.ktor.utils.io.ByteWriteChannel.awaitCompletion() = flushAndClose()

/**
 * What ktor's ByteChannelReplay (LazyDeferredHolder) and its CopyFromSourceTask (ResponseHolder) use: the origin
 * channel and its close cause, the writer coroutines it starts (GlobalScope, on Dispatchers.Unconfined for the
 * copy) and their jobs and channels, the saved body (a CompletableDeferred), and the replay's writer lambda.
 */
typealias AsyncResult = io.ktor.utils.io.ByteReadChannel
typealias ByteChannelHandle = io.ktor.utils.io.ByteReadChannel
typealias FX = io.ktor.utils.io.WriterJob
typealias JobHandle = kotlinx.coroutines.Job
typealias ip = kotlinx.coroutines.CompletableDeferred<ByteArray>
fun ip(): kotlinx.coroutines.CompletableDeferred<ByteArray> = kotlinx.coroutines.CompletableDeferred()
typealias AppScope = kotlinx.coroutines.GlobalScope
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
val kotlinx.coroutines.GlobalScope.instance: kotlinx.coroutines.CoroutineScope get() = this
object TaskDispatchers { val worker = kotlinx.coroutines.Dispatchers.Unconfined }
object CoroutineLauncher {
    fun launchTask(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?,
                   block: suspend io.ktor.utils.io.WriterScope.() -> Unit, mask: Int): io.ktor.utils.io.WriterJob =
        scope.writer(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block)
}
fun io.ktor.utils.io.ByteReadChannel.error(): Throwable? = closedCause
val io.ktor.utils.io.WriterJob.result: io.ktor.utils.io.ByteReadChannel get() = channel
fun kotlinx.coroutines.Job.isCompleted(): Boolean = isCompleted
suspend fun <T> kotlinx.coroutines.Deferred<T>.readAll(): T = await()
val ResponseHolder.source: io.ktor.utils.io.ByteReadChannel get() = config.origin
val ResponseHolder.writerJob: io.ktor.utils.io.WriterJob get() = callback!!
val io.ktor.utils.io.WriterScope.target: io.ktor.utils.io.ByteWriteChannel get() = channel
suspend fun writeFully(channel: io.ktor.utils.io.ByteWriteChannel, bytes: ByteArray, length: Int) = channel.writeFully(bytes, 0, length)
class SaveBodyCoroutine(private val copyTask: kotlin.jvm.internal.Ref.ObjectRef<*>, completion: Any?) :
    suspend (io.ktor.utils.io.WriterScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: io.ktor.utils.io.WriterScope) =
        scope.saveBodyCoroutine(copyTask as kotlin.jvm.internal.Ref.ObjectRef<ResponseHolder>)
}

/** kotlinx.coroutines' Flow and FlowCollector of any values. */
typealias Codec = kotlinx.coroutines.flow.Flow<Any?>
typealias ValueCollector = kotlinx.coroutines.flow.FlowCollector<Any?>

/** What ktor's JSON extensions serialize a Flow body with: its type, charset and element serializer, and the content. */
typealias ContentTypeInfo = ContentType
typealias ResponseTypeSpec = io.ktor.util.reflect.TypeInfo
typealias DecodeRequest = StreamingConverter
typealias TextBody = io.ktor.http.content.ChannelWriterContent
object SupportedCharsets { val primary: Charset = Charsets.UTF_8 }
val kotlinx.serialization.json.Json.module get() = serializersModule
interface SerializerLookup {
    companion object {
        @OptIn(kotlinx.serialization.InternalSerializationApi::class)
        fun serializerFor(module: kotlinx.serialization.modules.SerializersModule, typeInfo: io.ktor.util.reflect.TypeInfo) =
            module.serializerForTypeInfo(typeInfo)
    }
}
object ContentTypes { fun withCharset(contentType: ContentType, charset: Charset) = contentType.withCharsetIfNeeded(charset) }

/** OkHttp's task, HTTP/2 error code and frame writer, and Okio's buffered source and buffer. */
typealias HN0 = okhttp3.internal.concurrent.Task
typealias NamedTask = okhttp3.internal.concurrent.Task
typealias DH = ErrorCode
typealias ErrorCode = okhttp3.internal.http2.ErrorCode
typealias Th = okio.BufferedSource
typealias ByteSource = okio.Buffer
typealias SinkBuffer = okio.Buffer

/** OkHttp's Http2Reader with the handler its frames go to (ReaderRunnable's handler members, which the ReaderLoop copy lacks). */
class FrameReader(private val reader: okhttp3.internal.http2.Http2Reader, private val handler: okhttp3.internal.http2.Http2Reader.Handler) : java.io.Closeable by reader {
    fun readFrame(requireSettings: Boolean, loop: ReaderLoop): Boolean = reader.nextFrame(requireSettings, handler)
}
fun Http2Writer.l(streamId: Int, errorCode: ErrorCode) = rstStream(streamId, errorCode)
fun Http2Writer.writeReset(streamId: Int, errorCode: ErrorCode) = rstStream(streamId, errorCode)
fun Http2Writer.ping(payload1: Int, payload2: Int, ack: Boolean) = ping(ack, payload1, payload2)

/** OkHttp's tasks over an HTTP/2 connection, a pooled RealConnection and a queued block, as ConnectionTask runs them. */
typealias ExpansionInfo = ConnectionHandler
fun ConnectionHandler.fail(e: java.io.IOException) = onIoFailure(e)
typealias PooledConnection = okhttp3.internal.connection.RealConnection
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
val okhttp3.internal.connection.RealConnection.idleAtNanos: Long get() = idleAtNs
val okhttp3.internal.connection.RealConnection.allocations get() = calls
val okhttp3.internal.connection.RealConnection.socket: java.net.Socket? get() = socket()
fun okhttp3.internal.concurrent.TaskQueue.signal() = cancelAll()
object Util { fun closeQuietly(socket: java.net.Socket) = socket.closeQuietly() }
typealias Notification4 = () -> Unit

/**
 * OkHttp's cipher suites (R8's names of the constants, in ConnectionSpec's approved order), its TLS versions, and
 * the helpers ConnectionSpec's copy checks a socket and prints itself with.
 */
typealias Am = okhttp3.CipherSuite
typealias WR0 = okhttp3.TlsVersion
val okhttp3.CipherSuite.Companion.r: okhttp3.CipherSuite get() = TLS_AES_128_GCM_SHA256
val okhttp3.CipherSuite.Companion.s: okhttp3.CipherSuite get() = TLS_AES_256_GCM_SHA384
val okhttp3.CipherSuite.Companion.t: okhttp3.CipherSuite get() = TLS_CHACHA20_POLY1305_SHA256
val okhttp3.CipherSuite.Companion.l: okhttp3.CipherSuite get() = TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256
val okhttp3.CipherSuite.Companion.n: okhttp3.CipherSuite get() = TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256
val okhttp3.CipherSuite.Companion.m: okhttp3.CipherSuite get() = TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384
val okhttp3.CipherSuite.Companion.o: okhttp3.CipherSuite get() = TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384
val okhttp3.CipherSuite.Companion.q: okhttp3.CipherSuite get() = TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256
val okhttp3.CipherSuite.Companion.p: okhttp3.CipherSuite get() = TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256
val okhttp3.CipherSuite.Companion.j: okhttp3.CipherSuite get() = TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA
val okhttp3.CipherSuite.Companion.k: okhttp3.CipherSuite get() = TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA
val okhttp3.CipherSuite.Companion.h: okhttp3.CipherSuite get() = TLS_RSA_WITH_AES_128_GCM_SHA256
val okhttp3.CipherSuite.Companion.i: okhttp3.CipherSuite get() = TLS_RSA_WITH_AES_256_GCM_SHA384
val okhttp3.CipherSuite.Companion.f: okhttp3.CipherSuite get() = TLS_RSA_WITH_AES_128_CBC_SHA
val okhttp3.CipherSuite.Companion.g: okhttp3.CipherSuite get() = TLS_RSA_WITH_AES_256_CBC_SHA
val okhttp3.CipherSuite.Companion.e: okhttp3.CipherSuite get() = TLS_RSA_WITH_3DES_EDE_CBC_SHA
val okhttp3.CipherSuite.Companion.b: okhttp3.CipherSuite.Companion get() = this
fun okhttp3.CipherSuite.Companion.s(javaName: String): okhttp3.CipherSuite = forJavaName(javaName)
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
val okhttp3.CipherSuite.Companion.c: Comparator<String> get() = ORDER_BY_NAME
object Jw0 { fun p(javaName: String): okhttp3.TlsVersion = okhttp3.TlsVersion.forJavaName(javaName) }
fun <T> jo.a1(list: Iterable<T>): List<T> = list.toList()
object ByteTable { fun k(first: Array<String>, second: Array<String>?, comparator: Comparator<in String>) = first.hasIntersection(second, comparator) }
object zf0 { val b: Comparator<String> = naturalOrder() }
fun StringBuilders.p(builder: StringBuilder, value: Boolean, end: Char): String = builder.append(value).append(end).toString()

/** OkHttp's certificate chain cleaner, as a pinner holds it, and a set made from a list. */
typealias PinVerifier = okhttp3.internal.tls.CertificateChainCleaner
fun ListSlicer.toSet(list: Iterable<Any>): Set<Any> = list.toSet()

/** The set a list's elements make, as ktor's DelegatingMutableSet removes and retains them. */
fun <T> Collection<T>.toSingleton(): Set<T> = toSet()

/** R8's `throw null` where the code of CertificatePinner's removed Pin class stood. */
object CommonHelpers { fun errorFromNext(iterator: Iterator<*>): Throwable = NullPointerException() }

/** ktor's bearer tokens and refresh parameters, the sendWithoutRequest callback, and the request's headers (BearerAuthProvider's copy). */
typealias Rf = io.ktor.client.plugins.auth.providers.BearerTokens
typealias xU = io.ktor.client.plugins.auth.providers.RefreshTokensParams
typealias Y0 = (HttpRequestBuilder) -> Boolean
typealias qU = HttpRequestBuilder
val HttpRequestBuilder.c get() = headers
typealias PendingCall = HttpResponse

// Held by no file, written from their calls: the class FunctionReferenceFactory's constructor reference makes
// (only its constructor), and the config and loader ContextResourceLambda defers (what the loader loads is not
// in the sources, so it yields nothing; nothing calls the lambda).
class OnboardingFlow
class ResourceConfig
object ResourceLoader { fun load(config: ResourceConfig, context: android.content.Context, id: String): Any? = null }

// Held by no file, written from MultiComparator's reads: the values its other kinds order.
interface PrioritizedItem { val priority: Int }
interface Format { val score: Int }
interface WeightedEntry { val weight: Float }
interface OrderedItem { val order: Int }
interface ListEntry { val position: Int }
interface OrderedElement
interface IndexedElement { val index: Int }
interface RankedSpan { val start: Long; val end: Long }
interface PositionedItem { val index: Int; val offset: Int }
interface SortableRecord { val primaryCount: Int; val secondaryCount: Int; val name: String; val detail: String }
interface WrappedEntry { val entry: OrderedItem }
interface TimedEntry { val timestamp: Long }
