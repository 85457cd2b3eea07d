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
