/*
 * Each invoke shows the stored dialog, then returns it wrapped in a DialogEffectResult with 2.
 */
package unnamed

class ShowDialogLambda(private val dialog: AppDialog) : UnaryFunction {
  override fun invoke(p1: Any?): Any? {
    this@ShowDialogLambda.dialog.show()
    val ab: AppDialog = this@ShowDialogLambda.dialog
    return DialogEffectResult(ab, 2)
  }
}
