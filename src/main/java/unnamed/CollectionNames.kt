package unnamed

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// What the copies of androidx.collection and kotlinx.coroutines internals call that those
// libraries keep internal.

/** Throws the IndexOutOfBoundsException of an index outside a list. */
fun throwIndexOutOfRange(message: String): Nothing = throw IndexOutOfBoundsException(message)

/** The marker flow operators store for a null value, so that "no value yet" (null) stays apart. */
object FlowSymbols {
    @JvmField
    val NULL: Any = Symbol("NULL")

    class Symbol(private val name: String) {
        override fun toString(): String = "<$name>"
    }
}

/** kotlin's AbstractList: a read-only list over get and size. */
typealias AbstractReadOnlyList<E> = kotlin.collections.AbstractList<E>

/** Checks that fromIndex..toIndex is a range within a list of [size] elements. */
fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/** kotlin's AbstractCoroutineContextElement. */
typealias AbstractContextElement = kotlin.coroutines.AbstractCoroutineContextElement

/** The key of a coroutine context element; [kind] tells the element kinds apart. */
class ContextElementKey(@JvmField val kind: Int) : kotlin.coroutines.CoroutineContext.Key<kotlin.coroutines.CoroutineContext.Element>

/** The marker kotlinx.coroutines' concurrent linked list keeps in a closed node's next field. */
object ListMarkers {
    @JvmField
    val CLOSED: Any = FlowSymbols.Symbol("CLOSED")
}

/** kotlinx.coroutines' StartedWhileSubscribed (private there): how long the replay cache outlives the last subscriber. */
class SharingConfig(@JvmField val replayExpirationMillis: Long)

/** kotlin's TransformingSequence (internal there): [transform] applied to each element of [source]. */
class MappedSequence(@JvmField val source: Sequence<Any?>, @JvmField val transform: (Any?) -> Any?) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = MappedViewIterator(this)
}

/** kotlinx.coroutines' collector that drops every value. */
object NopCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}

/** kotlinx.coroutines' collector that emits into [downstream] in [emitContext], without dispatching. */
class UndispatchedContextCollector<T>(downstream: FlowCollector<T>, private val emitContext: CoroutineContext) : FlowCollector<T> {
    private val countOrElement = threadContextElements(emitContext)
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T): Unit = withContextUndispatched(emitContext, value, countOrElement, emitRef)
}

/** Runs [block] with [value] in [newContext], which keeps the caller's dispatcher, so it is not dispatched. */
@Suppress("UNUSED_PARAMETER")
suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(newContext),
    block: suspend (V) -> T
): T = withContext(newContext) { block(value) }

/** The number of ThreadContextElements in [context], or the one element when there is just one. */
fun threadContextElements(context: CoroutineContext): Any = context.fold(0) { countOrElement: Any, element ->
    if (element is ThreadContextElement<*>) {
        val inCount = countOrElement as? Int ?: 1
        if (inCount == 0) element else inCount + 1
    } else {
        countOrElement
    }
}

/**
 * kotlinx.coroutines' foldCopies: [originalContext] + [appendContext], where each
 * CopyableThreadContextElement is copied for a new coroutine or merged with its counterpart.
 */
@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
fun foldCopies(originalContext: CoroutineContext, appendContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val hasElementsLeft = originalContext.hasCopyableElements()
    val hasElementsRight = appendContext.hasCopyableElements()
    if (!hasElementsLeft && !hasElementsRight) {
        return originalContext + appendContext
    }
    var leftoverContext = appendContext
    val folded = originalContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
        if (element !is CopyableThreadContextElement<*>) return@fold result + element
        val newElement = leftoverContext[element.key]
        if (newElement == null) {
            result + if (isNewCoroutine) element.copyForChild() else element
        } else {
            leftoverContext = leftoverContext.minusKey(element.key)
            @Suppress("UNCHECKED_CAST")
            result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
        }
    }
    if (hasElementsRight) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
            if (element is CopyableThreadContextElement<*>) result + element.copyForChild() else result + element
        }
    }
    return folded + leftoverContext
}

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
private fun CoroutineContext.hasCopyableElements(): Boolean =
    fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }

/** androidx.collection's ScatterMap (its tables are internal there): the tables a MutableScatterMap copy fills. */
abstract class AbstractHashMap {
    @JvmField var controlBytes: LongArray = MapSizing.EMPTY_GROUPS
    @JvmField var keys: Array<Any?> = EmptyArrays.EMPTY_OBJECTS
    @JvmField var values: Array<Any?> = EmptyArrays.EMPTY_OBJECTS
    @JvmField var capacityMask: Int = 0
    @JvmField var size: Int = 0
}

/** androidx.collection's ScatterSet (its tables are internal there): the tables a MutableScatterSet copy fills. */
abstract class OpenAddressingSetBase {
    @JvmField var controls: LongArray = SetCapacity.EMPTY_CONTROL
    @JvmField var slots: Array<Any?> = StoreDefaults.EMPTY_SLOTS
    @JvmField var capacity: Int = 0
    @JvmField var size: Int = 0
}

/** androidx.collection's sizes of a scatter table (internal there): EmptyGroup, normalizeCapacity, unloadedCapacity, loadedCapacity, nextCapacity. */
object MapSizing {
    @JvmField val EMPTY_GROUPS: LongArray = longArrayOf(-0x7f7f7f7f7f7f7f01L, -1L)
    fun normalizeCapacity(n: Int): Int = if (n > 0) -1 ushr n.countLeadingZeroBits() else 0
    fun sizeForCapacity(capacity: Int): Int = if (capacity == 7) 8 else capacity + (capacity - 1) / 7
    fun growthLeftFor(capacity: Int): Int = if (capacity == 7) 6 else capacity - capacity / 8
    fun capacityForTable(capacity: Int): Int = if (capacity == 0) 6 else capacity * 2 + 1
}

/** The same sizes under the names the scatter set copy gives them. */
object SetCapacity {
    @JvmField val EMPTY_CONTROL: LongArray = MapSizing.EMPTY_GROUPS
    fun capacityFor(capacity: Int): Int = MapSizing.sizeForCapacity(capacity)
    fun bitsFor(capacity: Int): Int = MapSizing.normalizeCapacity(capacity)
    fun growthFor(capacity: Int): Int = MapSizing.growthLeftFor(capacity)
    fun nextCapacity(capacity: Int): Int = MapSizing.capacityForTable(capacity)
}

/** androidx.collection's empty object array (internal there). */
object EmptyArrays {
    @JvmField val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
}

object StoreDefaults {
    @JvmField val EMPTY_SLOTS: Array<Any?> = EmptyArrays.EMPTY_OBJECTS
}

/** androidx.collection's throw helpers (internal there). */
object ExceptionHelpers {
    fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)
}

/** kotlin's array functions, as the copies call them. */
object ArrayUtils {
    fun fill(array: LongArray, element: Long) = array.fill(element)
    fun fillRange(fromIndex: Int, toIndex: Int, element: Any?, array: Array<Any?>) = array.fill(element, fromIndex, toIndex)
}

object ArraySets {
    fun lastIndex(array: LongArray): Int = array.lastIndex
    fun groupLength(array: LongArray): Int = array.lastIndex
}

/**
 * kotlinx.coroutines' Segment (internal there): a node of a segment list with [id], whose slots are
 * cleaned one by one; once all are cleaned it leaves the list.
 */
abstract class Segment<S : Segment<S>>(@JvmField val id: Long, prev: S?, pointers: Int) : ListNode(prev) {
    private val cleanedAndPointers = java.util.concurrent.atomic.AtomicInteger(pointers shl 16)

    abstract fun getSegmentSize(): Int

    abstract fun clearSlot(slot: Int, context: CoroutineContext)

    override fun isRemoved(): Boolean = cleanedAndPointers.get() == getSegmentSize() && getNext() != null

    fun onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == getSegmentSize()) remove()
    }
}

/** kotlinx.coroutines' semaphore constants (internal there): the slots of a segment, and a cancelled slot's mark. */
object SemaphoreConstants {
    const val SEGMENT_SIZE: Int = 16

    @JvmField
    val CANCELLED: Any = FlowSymbols.Symbol("CANCELLED")
}

/** kotlinx.coroutines' Semaphore.kt file, whose createSegment a SegmentFactoryReference names. */
object SemaphoreFactory {
    const val segmentSize: Int = SemaphoreConstants.SEGMENT_SIZE
}

/** kotlin's mark of a lazy value not computed yet (internal there). */
object UNINITIALIZED_VALUE

/** kotlin's InitializedLazyImpl (internal there): the serialized form of a computed lazy value. */
class SerializedValue(override val value: Any?) : Lazy<Any?>, java.io.Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
