/*
 * Wraps GD0's iterator() as a one-argument function reference. A single shared instance lives in
 * ITERATOR_REF. Invoking it casts the argument to GD0 and returns that GD0's iterator.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class IteratorReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), tP {

    override fun invoke(receiver: Any?): Any? {
        val source = receiver as GD0
        return source.iterator()
    }

    companion object {
        @JvmField
        val ITERATOR_REF = IteratorReference(1, GD0::class.java, "iterator", "iterator()Ljava/util/Iterator;", 0)
    }
}
