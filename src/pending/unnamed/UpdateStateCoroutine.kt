package unnamed

class UpdateStateCoroutine(
    val p: P7,
    val targetValue: Any?,
    completion: St?
) : sM0(1, completion), tP {

    var label: Int = 0

    override fun create(completion: St): St {
        return UpdateStateCoroutine(p, targetValue, completion)
    }

    /**
     * Runs the body synchronously and returns Unit, not the body's result.
     */
    override fun invoke(completion: Any?): Any? {
        val coroutine = create(completion as St) as UpdateStateCoroutine
        val unit = fV0.a
        coroutine.invokeSuspend(unit)
        return unit
    }

    /**
     * The body finishes in one step, so any label other than 0 throws.
     */
    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        Mt0.N(result)
        P7.b(p)
        val value = P7.a(p, targetValue)
        // The same value is written to both p.c.b and p.e.
        p.c.b.value = value
        p.e.value = value
        return fV0.a
    }
}
