@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.media.MediaCodec
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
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

// Stand-ins for library non-public pieces that SharedUtils calls; each holds only what SharedUtils calls.

/* kotlin's createSimpleCoroutineForSuspendFunction and createCoroutineUnintercepted continuations (anonymous, private
 * in IntrinsicsJvm.kt), for an empty and for another context. */
internal class UndispatchedCompletion(completion: Continuation<Any?>) : RestrictedContinuationImpl(completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
internal class ContextUndispatchedCompletion(completion: Continuation<Any?>, context: CoroutineContext) : ContinuationImpl(completion, context) {
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
internal class CreateLambdaCompletion(completion: Continuation<Any?>, private val receiver: Any?, private val block: (Any?, Any?) -> Any?) :
    RestrictedContinuationImpl(completion) {
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> { label = 1; result.getOrThrow(); block(receiver, this) }
        1 -> { label = 2; result.getOrThrow() }
        else -> error("This coroutine had already completed")
    }
}
internal class CreateContextualCompletion(completion: Continuation<Any?>, context: CoroutineContext, private val block: (Any?, Any?) -> Any?,
    private val receiver: Any?) : ContinuationImpl(completion, context) {
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> { label = 1; result.getOrThrow(); block(receiver, this) }
        1 -> { label = 2; result.getOrThrow() }
        else -> error("This coroutine had already completed")
    }
}

/* Compose foundation's awaitEachGesture block (compiler-generated): runs the gesture block in the pointer event scope. */
fun CollectingBlock(context: CoroutineContext, block: (Any?, Any?) -> Any?, completion: Any?) =
    block as suspend AwaitPointerEventScope.() -> Unit

/* A Compose modifier element holding a block (appendStep's ContextElement2): no call names its library class. */
class StepElement(@JvmField val block: (Any?) -> Any?) : Modifier.Element
fun ContextElement2(block: (Any?) -> Any?): Modifier = StepElement(block)

/* The table behind SharedUtils.emptyState (its size, long keys and values): no call names its library class. */
class LongObjectTable(@JvmField val size: Int, @JvmField val keys: LongArray, @JvmField val values: Array<Any?>)
