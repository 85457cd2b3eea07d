/*
 * Places the captured placeable at (0, 0) in the PlaceableScope it receives.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ReceiverLambda(
    private val placeable: Placeable
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        (p1 as PlaceableScope).run { placeable.place(0, 0) }
        return Unit
    }
}
