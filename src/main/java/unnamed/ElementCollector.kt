/*
 * Writes each received element into elements at index.element, then increments it, so successive
 * calls fill the array in call order.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ElementCollector(
    val elements: Array<Bounds>,
    val index: Ref.IntRef,
) : Lambda<Unit>(2),
    Function2<Unit, ContextElement, Unit> {
    override fun invoke(unit: Unit, element: ContextElement) {
        elements[index.element++] = element
    }
}
