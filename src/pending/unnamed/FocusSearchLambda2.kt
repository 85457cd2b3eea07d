/*
 * Runs with a Predicate during a focus search. If the focus owner's active node differs from the
 * one seen before the search, it returns true. Otherwise it searches in the parent from
 * focusedItem in the given direction and returns that result when it is true or when the predicate
 * fails, else null.
 */
package unnamed

class FocusSearchLambda2(
    private val activeNodeBeforeSearch: FocusModifier,
    private val thisGenerateAndSearchChildren: FocusModifier,
    private val focusedItem: FocusModifier,
    private val direction: Int,
    private val onFound: Function1<FocusModifier, Boolean>
) : Function1<Predicate, Any?> {

    override fun invoke(p: Predicate): Any? {
        val owner = (FocusUtils.findOwner(thisGenerateAndSearchChildren) as OwnerView).focusOwner
        if (activeNodeBeforeSearch !== (owner as FocusOwner).activeNode()) {
            return true
        } else {
            val result = thisGenerateAndSearchChildren.searchFocusInParent(
                focusedItem,
                direction,
                onFound
            )

            return if (result || !p.test()) result else null
        }
    }
}
