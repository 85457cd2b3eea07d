/*
 * Flags the owner's lifecycle target as dirty, and its reporter too when one is present.
 */
package unnamed

class MarkDirtyAction(private val owner: ViewGroupState) : () -> Any? {
    override operator fun invoke(): Any? {
        val lifecycleState = owner.lifecycleState
        lifecycleState.target.dirty = true
        val activeReporter = lifecycleState.reporter
        activeReporter?.dirty = true
        return Unit
    }
}
