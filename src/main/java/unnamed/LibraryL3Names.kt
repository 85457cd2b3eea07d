package unnamed

import kotlinx.serialization.builtins.serializer

// Names the copies of kotlin-stdlib, kotlinx.coroutines and kotlinx.serialization code (group L3) use
// for those libraries' public API.

/** kotlinx.serialization's encoders and decoders of a structure's elements. */
typealias Encoder2 = kotlinx.serialization.encoding.CompositeEncoder
typealias EncoderImpl = kotlinx.serialization.encoding.AbstractEncoder
typealias StreamingEncoder = kotlinx.serialization.encoding.AbstractEncoder
typealias ElementEncoder = kotlinx.serialization.encoding.AbstractEncoder
typealias CompositeDecoder = kotlinx.serialization.encoding.CompositeDecoder
typealias Decoder2 = kotlinx.serialization.encoding.CompositeDecoder

/** kotlinx.serialization's built-in serializers of the primitives. */
val ByteSerializer = Byte.serializer()
val ShortSerializer = Short.serializer()
val FloatElementSerializer = Float.serializer()
typealias PrimitiveArraySerializerBase<E, A, B> = PrimitiveArraySerializer<E, A, B>

/** kotlinx.serialization.json's elements and their public serializers. */
typealias JsonNullValue = kotlinx.serialization.json.JsonNull
typealias ListWrapper = kotlinx.serialization.json.JsonArray
object ListWrapperDescriptor { val instance = kotlinx.serialization.json.JsonArray.serializer().descriptor }
val JsonPrimitiveSerializer = kotlinx.serialization.json.JsonPrimitive.serializer()
val JsonObjectSerializer = kotlinx.serialization.json.JsonObject.serializer()
val JsonElementSerializer.instance get() = this
fun <T> PermissionChecker.listSerializerOf(element: kotlinx.serialization.KSerializer<T>) = kotlinx.serialization.builtins.ListSerializer(element)

/** kotlinx.serialization's descriptor kinds and builder. */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
object SerialKinds { val JSON_ELEMENT = kotlinx.serialization.descriptors.PolymorphicKind.SEALED }
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
object DescriptorKinds { val JSON_NULL = kotlinx.serialization.descriptors.SerialKind.ENUM }
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
fun DescriptorBuilders.buildDescriptor(name: String, kind: kotlinx.serialization.descriptors.SerialKind, typeParameters: Array<kotlinx.serialization.descriptors.SerialDescriptor>,
        builder: (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) -> Unit) =
        kotlinx.serialization.descriptors.buildSerialDescriptor(name, kind, *typeParameters, builder = builder)

/** kotlin's exception for a `when` that matched no branch. */
typealias AbandonException = NoWhenBranchMatchedException
typealias PrimitiveKind = kotlinx.serialization.descriptors.PrimitiveKind

/** kotlin's Map.getValue. */
object MapUtils {
    fun <K, V> getValue(key: K, map: Map<K, V>): V = map.getValue(key)
}

/** kotlinx.coroutines' FlowCollector, which the copies of its flow operators emit to. */
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
/** mapNotNull's values and the collector it emits them to. */
typealias HandlerValue = Any
typealias ValueSink = kotlinx.coroutines.flow.FlowCollector<HandlerValue>

/** The type FilteredFlowCollector lets through (filterIsInstance's type); no file holds members of it. */
interface DataEvent

/** The interface Marker extends to give it a type of its own; no file holds members of it. */
interface BaseMarker

/** A flow transform's scope: the value it started from and the collector its results go to. */
typealias FlowValue = Any
interface FlowScope {
    val source: Any?
    suspend fun emitValue(value: FlowValue)
}

/** The same under the R8 names the copy qC uses: the composite decoder and encoder, decodeDoubleElement, encodeDouble, Double's serializer. */
typealias cr = kotlinx.serialization.encoding.CompositeDecoder
typealias dr = kotlinx.serialization.encoding.CompositeEncoder
fun cr.o(descriptor: kotlinx.serialization.descriptors.SerialDescriptor, index: Int) = decodeDoubleElement(descriptor, index)
fun kotlinx.serialization.encoding.AbstractEncoder.e(value: Double) = encodeDouble(value)
object xC { val a = Double.serializer() }

/** kotlin's Sequence, whose iterator() IteratorReference refers to (Sequence.flatten's function). */
typealias GD0 = Sequence<*>

/** kotlin's Continuation, its suspension marker and Result's throwOnFailure, under their R8 names. */
typealias St = kotlin.coroutines.Continuation<Any?>
object Xu { val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED }
object Mt0 {
    fun N(result: Any?) { Result.success(result).getOrThrow() }
}
/** A boxed Offset (its packed value) under an R8 name. */
class qj0(val a: Long) { companion object }

/** The press position PressCoroutine makes its PressInteraction.Press (PressEvent) from. */
typealias PressState = androidx.compose.ui.geometry.Offset
