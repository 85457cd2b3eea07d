package unnamed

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
