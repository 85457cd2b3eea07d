/*
 * Tests whether a number, truncated to Int, is greater than zero, using a coroutine-style object.
 * invoke builds a fresh instance through create and runs it at once; for example, 5 gives true,
 * 0.5 truncates to 0 and gives false.
 */
package unnamed

class PositiveCheckSuspend(arity: Int, completion: Any?) :
    Function2<Any?, Any?, Any?> {

    @JvmField
    var value: Int = 0

    @JvmField
    var label: Int = 0

    fun create(input: Any?, completion: Any?): Any? {
        val check = PositiveCheckSuspend(2, completion)
        check.value = (input as Number).toInt()
        return check
    }

    override fun invoke(input: Any?, continuation: Any?): Any? {
        val intValue = (input as Number).toInt()
        val completion = continuation
        return (create(intValue, completion) as PositiveCheckSuspend).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * The body has no suspension point, so label stays 0. The result is whether value is greater
     * than 0.
     */
    fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return value > 0
    }
}
