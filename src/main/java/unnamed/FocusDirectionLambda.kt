/*
 * Function object that calls M0 on its argument with the stored direction.
 */
package unnamed

class FocusDirectionLambda(private val focusDirection: Int) : (tN) -> Any? {
    override fun invoke(focusModifier: tN): Any? =
        focusModifier.M0(focusDirection)
}
