/*
 * Suspending wrapper that hands its target to SharedUtils.runTarget, passing null as the second
 * argument.
 */
package unnamed

class CnSuspendInvoker(private val target: SuspendTarget) {
    suspend operator fun invoke() {
        SharedUtils.runTarget(target, null)
    }
}
