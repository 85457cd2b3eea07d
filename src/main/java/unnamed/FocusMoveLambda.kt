/*
 * Requires a FocusMover argument and returns its moveFocus result for the stored direction.
 */
package unnamed

class FocusMoveLambda(private val focusDirection: Int) : UnaryFunction {
  override fun invoke(p1: Any?): Any? {
    val focusModifier: FocusMover = p1 as FocusMover
    return focusModifier.moveFocus(focusDirection)
  }
}
