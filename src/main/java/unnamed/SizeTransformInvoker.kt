/*
 * Wraps an optional size-transform function: walks the target entry's destination hierarchy, then
 * delegates to sizeTransform, returning null when none is set.
 */
package unnamed

public class SizeTransformInvoker(private val sizeTransform: ((TransitionTarget) -> SizeTransformSpec?)?): Function1<TransitionTarget, SizeTransformSpec?> {
    override operator fun invoke(target: TransitionTarget): SizeTransformSpec? {
        // These casts require the target state to be a BackStackEntry whose destination is a
        // ComposableDestination.
        val destination = (target.targetState() as BackStackEntry).destination as ComposableDestination

        Destinations.hierarchy(destination).forEach {
            when (it) {
                is ComposableDestination -> it.javaClass
                is DialogDestination -> it.javaClass
            }
        }

        return sizeTransform?.invoke(target)
    }
}
