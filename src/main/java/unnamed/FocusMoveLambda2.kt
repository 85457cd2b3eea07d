/*
 * Casts its argument to FocusableElement and returns the result of moving focus in the captured
 * direction.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class FocusMoveLambda2(private val focusDirection: Int) : Lambda<Any?>(1), UnaryFunction {
    override fun invoke(o: Any?): Any? {
        return (o as FocusableElement).moveFocus(focusDirection)
    }
}
