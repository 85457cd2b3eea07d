package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.http.Url
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.copyTo
import java.security.cert.Certificate
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.cancel
import okhttp3.CertificatePinner
import okhttp3.internal.tls.CertificateChainCleaner

// Names the copies of ktor, OkHttp and Okio internals use for public API.

/** A TypeInfo's class and its full Kotlin type. */
typealias RuntimeClass = KClass<*>
typealias RuntimeType = KType

/** ktor's Headers, as a form part carries them. */
typealias PartHeaders = io.ktor.http.Headers

/** Timeout.NONE: a timeout that never times out and ignores the limits set on it. */
class NoTimeout : Timeout() {
    override fun setTimeout(timeout: Long, unit: TimeUnit): Timeout = this

    override fun setDeadlineNanoTime(deadlineNanoTime2: Long): Timeout = this

    override fun throwIfReachedDeadline() {}
}

/** ktor's response and request builder. */
typealias ResponseData = io.ktor.client.statement.HttpResponse
typealias RequestBuilder = HttpRequestBuilder

/** ktor's URLParser: takes [urlString]'s parts into [url]. */
object UrlParser {
    fun takeFrom(url: URLBuilder, urlString: String): URLBuilder = url.takeFrom(urlString)
}

/** A request's attributes, where the response validator's setting is registered once. */
val HttpRequestBuilder.handler: Attributes get() = attributes
fun <T : Any> Attributes.register(key: AttributeKey<T>, block: () -> T): T = computeIfAbsent(key, block)

/** The attribute key of a request's expectSuccess. */
object ResponseKeys {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    val expectSuccessKey: AttributeKey<Boolean> = io.ktor.client.plugins.ExpectSuccessAttributeKey
}

/** OkHttp's call and certificate pinner. */
typealias Call = okhttp3.Call
typealias Tk = CertificatePinner

/** The pinner's certificate chain cleaner. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
val CertificatePinner.b: CertificateChainCleaner? get() = certificateChainCleaner

/** Cleans [chain] to the one the TLS handshake trusts for [hostname]. */
fun CertificateChainCleaner.cleanChain(hostname: String, chain: List<Certificate>): List<Certificate> = clean(chain, hostname)

/** Okio's buffered source and buffer; a buffered source over a Source is a BufferedSource (its class is internal to Okio). */
typealias BufferedSource = okio.BufferedSource
typealias Buffer = okio.Buffer
typealias RealBufferedSource = okio.BufferedSource

/** ktor's Url; its full text is what toString gives. */
typealias UrlData = Url
val Url.urlString: String get() = toString()

/** The standard library's indexOf and indexOfAny, as Url's part getters call them. */
object TextSearch {
    fun indexOfChar(char: Char, text: String, startIndex: Int, mask: Int): Int = text.indexOf(char, startIndex)
    fun indexOfAny(text: String, chars: CharArray, startIndex: Int, ignoreCase: Boolean): Int = text.indexOfAny(chars, startIndex, ignoreCase)
}

/** A response body's channel, the response it belongs to and the writer it is copied into. */
typealias ByteReadSource = ByteReadChannel
typealias StreamedResponse = HttpResponse
typealias ChannelWriterScope = WriterScope

/** ktor's copyTo: copies [source] into [channel], at most [limit] bytes. */
object ChannelCopying {
    suspend fun copyTo(source: ByteReadChannel, channel: ByteWriteChannel, limit: Long): Long = source.copyTo(channel, limit)
}

/** Cancels a response (its coroutine scope) with [cause]. */
object ResponseCancellation {
    fun cancel(response: HttpResponse, cause: java.util.concurrent.CancellationException) = response.cancel(cause)
}

/** A cancellation with its message and cause. */
object CancellationErrors {
    fun create(message: String, cause: Throwable): java.util.concurrent.CancellationException = kotlinx.coroutines.CancellationException(message, cause)
}


/** A body's media type and the channel a body is written into. */
typealias Ht = ContentType
typealias SaveTarget = ByteWriteChannel

/** ktor's WriteChannelContent, whose content type and length the copies give as functions. */
abstract class ContentBody : OutgoingContent.WriteChannelContent() {
    abstract fun contentType(): ContentType?
    abstract fun contentLength(): Long?
    override val contentType: ContentType? get() = contentType()
    override val contentLength: Long? get() = contentLength()
}

/** OkHttp's protocol, TLS handshake, headers and exchange, as the Response copy names them. */
typealias HttpProtocol = okhttp3.Protocol
typealias TlsHandshake = okhttp3.Handshake
typealias HeaderSet = okhttp3.Headers
typealias ExchangeHandle = okhttp3.internal.connection.Exchange

/** The Response copy's builder (R8's merged class, kind 0): the fields its newBuilder sets. */
class ResponseBuilder(@JvmField val kind: Int) {
    var request: okhttp3.Request? = null
    var protocol: HttpProtocol? = null
    var code: Int = -1
    var message: String? = null
    var handshake: TlsHandshake? = null
    var headers: okhttp3.Headers.Builder = okhttp3.Headers.Builder()
    var body: SizedCloseable? = null
    var networkResponse: Response? = null
    var cacheResponse: Response? = null
    var priorResponse: Response? = null
    var sentRequestAtMillis: Long = 0
    var receivedResponseAtMillis: Long = 0
    var exchange: ExchangeHandle? = null
}
