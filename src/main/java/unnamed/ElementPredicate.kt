/*
 * Defers an owner's accept check, reading the shared element ref only when test runs.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ElementPredicate(
    val owner: ListOwner,
    val elementRef: Ref.ObjectRef<ListElement>,
    val index: Int
) : ConditionCheck {
    override fun test(): Boolean {
        return this.owner.accepts(this.elementRef.element, this.index)
    }
}
