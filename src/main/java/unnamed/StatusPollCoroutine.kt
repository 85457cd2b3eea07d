/*
 * A coroutine body started with a packed long from its qj0 argument. It asks the owner for a
 * selection and, when both a selection and the owner's handler w exist, passes the selection's h9
 * and UQ0 range to the handler's c. It suspends only when that call does. A resume at label 1
 * finishes after Mt0.N, and with no selection or no handler it completes at once.
 */
package unnamed

class StatusPollCoroutine(
    val owner: SC0,
    completion: St?
) : sM0(2, completion), wP {

    var packedValue: Long = 0L
    var label: Int = 0

    override fun create(value: Any?, completion: St): St {
        val coroutine = StatusPollCoroutine(owner, completion)
        coroutine.packedValue = (value as qj0).a
        return coroutine
    }

    /**
     * Builds the new instance directly rather than through create, copying the packed value the
     * same way.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val packed = (p1 as qj0).a
        val coroutine = StatusPollCoroutine(owner, p2 as St)
        coroutine.packedValue = packed
        return coroutine.invokeSuspend(fV0.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Xu.COROUTINE_SUSPENDED
        val state = label
        val unit = fV0.a
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            Mt0.N(result)
            return unit
        }
        Mt0.N(result)
        val selection = owner.d()
        if (selection != null) {
            val target = selection.a() as h9
            val range = (selection.b() as UQ0).a
            val handler = owner.w
            if (handler != null) {
                // The label is set before the call, so a later resume enters the label 1 branch.
                label = 1
                val outcome = (handler as Rq0).c(target, range, this)
                if (outcome === suspended) {
                    return suspended
                }
            }
        }
        return unit
    }
}
