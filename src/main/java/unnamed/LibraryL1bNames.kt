package unnamed

// Names the group L1 library copies brought in on branch libl1b give public library classes and members,
// one a line.

typealias ContextKey<E> = kotlin.coroutines.CoroutineContext.Key<E>
// R8's outlined hash step of a compiled hashCode: adds a Boolean field's hash, then multiplies (ModifierElement, ModifierElement2).
fun JsonBuilder.mix(hash: Int, multiplier: Int, value: Boolean) = (hash + value.hashCode()) * multiplier
object HashUtils { fun combine(hash: Int, multiplier: Int, value: Boolean) = JsonBuilder.mix(hash, multiplier, value) }
// The types of ModifierElement's fields and ModifierElement2's state and drag flow, as far as the elements hold them.
interface Options
interface Mode
interface ModeState
interface FlowSpec
typealias o50 = androidx.lifecycle.LifecycleEventObserver
typealias e50 = androidx.lifecycle.Lifecycle.Event
fun e50.a() = targetState
fun <T> jo.b1(collection: Collection<T>): MutableList<T> = collection.toMutableList()
