/*
 * invoke builds a fresh SuspendStub through create and runs invokeSuspend on it, then returns
 * null. invokeSuspend throws IllegalStateException when label is nonzero and otherwise returns
 * null.
 */
package unnamed

class SuspendStub(arity: Int, completion: Any?) : wP {
    @JvmField
    var label: Int = 0

    fun create(o: Any?, st: Any?): Any? {
        return SuspendStub(2, st)
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        (create(a, b) as SuspendStub).invokeSuspend(fV0.a)
        return null
    }

    fun invokeSuspend(a: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return null
    }
}
