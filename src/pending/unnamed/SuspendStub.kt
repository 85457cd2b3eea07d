package unnamed

class SuspendStub(arity: Int, completion: St?) : sM0(arity, completion), wP {
    @JvmField
    var label: Int = 0

    override fun create(o: Any?, st: St): St {
        return SuspendStub(2, st)
    }

    /**
     * The fresh copy runs at once and its result is dropped; this always returns null.
     */
    override fun invoke(a: Any?, b: Any?): Any? {
        (create(a, b as St) as SuspendStub).invokeSuspend(fV0.a)
        return null
    }

    override fun invokeSuspend(a: Any?): Any? {
        // A copy may run only once; a nonzero label rejects reuse.
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        Mt0.N(a)
        return null
    }
}
