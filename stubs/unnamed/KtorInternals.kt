package unnamed

import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.writeByteArray
import kotlinx.io.readByteArray

/*
 * Stand-in for ktor-io's internal CloseToken (ClosedState): the cause a channel was closed with.
 * Only what SourceChannel calls.
 */
class ClosedState(private val cause: Throwable?) {
    fun cause(): Throwable? = cause
}

/*
 * Stand-in for ktor's KotlinxSerializationJsonExtensions (StreamingConverter; DecodingFlowCollector's
 * DecodeRequest), whose Json format and serialize(flow, serializer, charset, channel) (`writeFlow`: the flow's
 * values as one JSON array, flushed after each) are private, and for the suspend lambda its serialize(...)
 * hands ChannelWriterContent (SerializingWriter, the body FlowSerializeCoroutine runs). Only what
 * FlowSerializeCoroutine and DecodingFlowCollector call.
 */
class StreamingConverter(@JvmField val format: kotlinx.serialization.json.Json) {
    companion object {
        suspend fun writeFlow(owner: StreamingConverter, flow: kotlinx.coroutines.flow.Flow<Any?>,
                              serializer: kotlinx.serialization.KSerializer<Any?>, charset: java.nio.charset.Charset,
                              target: io.ktor.utils.io.ByteWriteChannel) {
            target.writeByteArray("[".toByteArray(charset))
            var index = 0
            flow.collect { value ->
                if (index++ > 0) target.writeByteArray(",".toByteArray(charset))
                target.writeByteArray(owner.format.encodeToString(serializer, value).toByteArray(charset))
                target.flush()
            }
            target.writeByteArray("]".toByteArray(charset))
        }
    }
}

class SerializingWriter(private val request: StreamingConverter, private val flow: Any?,
                        private val serializer: kotlinx.serialization.KSerializer<*>?,
                        private val charset: java.nio.charset.Charset, completion: Any?) :
    suspend (io.ktor.utils.io.ByteWriteChannel) -> Unit {
    override suspend fun invoke(target: io.ktor.utils.io.ByteWriteChannel) =
        FlowSerializeCoroutine(request, flow, serializer, charset, target)
}

/** Stand-in for ktor's private TypeInfo.argumentTypeInfo(): the type of a generic type's first argument. */
object TypeSpecs {
    fun elementType(typeInfo: io.ktor.util.reflect.TypeInfo): io.ktor.util.reflect.TypeInfo {
        val elementType = typeInfo.kotlinType!!.arguments[0].type!!
        return io.ktor.util.reflect.TypeInfo(elementType.classifier as kotlin.reflect.KClass<*>, elementType)
    }
}

/*
 * Stand-in for the iterator of ktor's internal DelegatingMutableSet (ConvertedSet): the delegate's iterator,
 * each element converted. Only what ConvertedSet calls.
 */
internal class ConvertedSetIterator<T, U>(set: ConvertedSet<T, U>) : MutableIterator<U> {
    private val delegateIterator = set.delegate.iterator()
    private val convertTo = set.convertTo
    override fun hasNext() = delegateIterator.hasNext()
    override fun next() = convertTo(delegateIterator.next())
    override fun remove() = delegateIterator.remove()
}

/*
 * Stand-in for the writer lambda of ktor's internal ByteChannelReplay.CopyFromSourceTask.receiveBody
 * (ResponseLoadTask): copies the origin channel into the writer's channel and keeps every byte, completing the
 * holder's saved body with them (or with the failure). Only what LazyDeferredHolder calls.
 */
class ResponseLoadTask(private val source: io.ktor.utils.io.ByteReadChannel, private val holder: ResponseHolder,
                       completion: Any?) : suspend (io.ktor.utils.io.WriterScope) -> Unit {
    override suspend fun invoke(scope: io.ktor.utils.io.WriterScope) {
        val body = kotlinx.io.Buffer()
        try {
            while (!source.isClosedForRead) {
                val bytes = source.readRemaining(8192).readByteArray()
                try {
                    if (!scope.channel.isClosedForWrite) { scope.channel.writeByteArray(bytes); scope.channel.flush() }
                } catch (_: Exception) {
                }
                body.write(bytes)
            }
            source.closedCause?.let { throw it }
            holder.savedResponse.complete(body.readByteArray())
        } catch (cause: Throwable) {
            holder.savedResponse.completeExceptionally(cause)
            throw cause
        }
    }
}
