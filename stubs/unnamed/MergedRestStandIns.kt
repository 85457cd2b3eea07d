@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.media.MediaCodec
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSet
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.Sender
import io.ktor.client.plugins.api.Send
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll

// Stand-ins for library non-public pieces that CodecHelper calls; each holds only what CodecHelper calls.

/* The AppLog SDK's logger (served by no registry): its instance, log(level, tags, message) and default tags. */
object LogTags { @JvmField val DEFAULT: List<String> = listOf("AppLog") }
fun Logger.get(): Any = this
fun Logger.log(level: Int, tags: List<String>, message: String) = logMessage(android.util.Log.VERBOSE + level, tags.first(), message)

/* Media3's SynchronousMediaCodecAdapter constructor (private): reached on the real class. */
fun SimpleCodecAdapter(codec: MediaCodec, controller: LoudnessCodecController?): MediaCodecAdapter =
    SynchronousMediaCodecAdapter::class.java.getDeclaredConstructor(MediaCodec::class.java, LoudnessCodecController::class.java)
        .apply { isAccessible = true }.newInstance(codec, controller)

/* kotlinx.coroutines' StartedLazily.command block (compiler-generated): the real SharingStarted.Lazily's flow. */
fun DecodeBlock(subscriptionCount: StateFlow<Int>, completion: Any?): suspend FlowCollector<SharingCommand>.() -> Unit =
    { emitAll(SharingStarted.Lazily.command(subscriptionCount)) }

/* Compose runtime's Recomposer._runningRecomposers (private): the set of running recomposers' infos. */
object RunningRecomposers { @JvmField val state = MutableStateFlow<Any?>(PersistentOrderedSet.emptyOf<Any?>()) }

/* Material's R.styleable.MaterialCalendarItem: the build compiles no Material resources, so only its framework attrs. */
object Styleables { @JvmField val CALENDAR_ITEM = intArrayOf(android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom) }

/* ktor's hook lambdas (compiler-generated): kind 7's request-pipeline interceptor and Send's HttpSend interceptor. */
fun PhaseInterceptor(block: HandlerBlock, completion: Any?): suspend PipelineContext<Any, HttpRequestBuilder>.(Any) -> Unit =
    { (block as suspend (HttpRequestBuilder) -> Unit)(context) }
fun ValidationHandler(block: HandlerBlock, client: HttpClient, completion: Any?): suspend Sender.(HttpRequestBuilder) -> HttpClientCall =
    { request -> (block as suspend Send.Sender.(HttpRequestBuilder) -> HttpClientCall)(Send.Sender(this, client.coroutineContext), request) }
