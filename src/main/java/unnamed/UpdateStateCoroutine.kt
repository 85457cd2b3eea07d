/*
 * A single-step body that invoke runs on a fresh copy. It calls P7.b on p, derives a value from
 * targetValue with P7.a and writes that same value to both p.c.b and p.e.
 */
package unnamed

class UpdateStateCoroutine(
    val p: P7,
    val targetValue: Any?,
    completion: Any?
) : tP {

    var label: Int = 0

    fun create(completion: Any?): Any? {
        return UpdateStateCoroutine(p, targetValue, completion)
    }

    override fun invoke(completion: Any?): Any? {
        val coroutine = create(completion) as UpdateStateCoroutine
        val unit = fV0.a
        coroutine.invokeSuspend(unit)
        return unit
    }

    fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        P7.b(p)
        val value = P7.a(p, targetValue)
        p.c.b.value = value
        p.e.value = value
        return fV0.a
    }
}
