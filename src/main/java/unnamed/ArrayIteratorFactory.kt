/*
 * Supplies a new iterator over the wrapped array on each invocation.
 */
package unnamed

import kotlin.jvm.functions.Function0

class ArrayIteratorFactory constructor(val array: Array<Any?>) : Function0<Iterator<Any?>> {
    override fun invoke(): Iterator<Any?> {
        return array.iterator()
    }
}
