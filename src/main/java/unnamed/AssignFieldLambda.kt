/*
 * Stores the single argument, cast to UnaryFunction, into the held object's callback field and
 * returns the unit result.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class AssignFieldLambda(thisRun: CallbackHost) : Lambda<Any?>(1), UnaryFunction {

    private val thisRun: CallbackHolder = thisRun

    override fun invoke(state: Any?): Any? {
        thisRun.callback = state as UnaryFunction
        return UnitResult.INSTANCE
    }
}
