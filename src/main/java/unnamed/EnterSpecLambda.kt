/*
 * Measures the child with the incoming constraints, then lays out at exactly the child's size,
 * placing it with the enter spec.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class EnterSpecLambda(private val specOnEnter: EnterSpec) : Lambda<Any?>(3), ThreeArgFunction {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val scope = o as LayoutScope
        val placeable = (o1 as Measurable).measure(o2 as Constraints)
        return scope.layout(placeable.width, placeable.height, placementBlock = PlaceBlock(placeable, specOnEnter))
    }
}
