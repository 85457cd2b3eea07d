/*
 * Chooses an animation spec for a visibility change. PreEnter to Visible uses the enter state's
 * layout-modifier spec, and Visible to PostExit uses the exit state's. StoreFactory.SECOND_STATE
 * is returned when the pair matches neither or the chosen state has no layout modifier.
 */
package unnamed

class VisibilityStateMapper(private val owner: TransitionOwner) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val initialValue = p1 as PairMatcher
        val match1 = initialValue.matches(
            VisibilityPhase.PreEnter,
            VisibilityPhase.Visible
        )
        val spec2: AnimationSpecValue? =
            if (match1) {
                // The cast assumes the owner's enterState is an EnterState; any other type throws
                // ClassCastException, and the same holds for exitState below.
                val enterState = (this.owner.enterState as EnterState).transitionData
                val layoutModifier = enterState.layoutModifier
                if (layoutModifier != null) {
                    layoutModifier.animationSpec
                } else {
                    null
                }
            } else {
                val match2 = initialValue.matches(
                    VisibilityPhase.Visible,
                    VisibilityPhase.PostExit
                )
                if (match2) {
                    val exitState = (this.owner.exitState as ExitState).transitionData
                    val layoutModifier = exitState.layoutModifier
                    if (layoutModifier != null) {
                        layoutModifier.animationSpec
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        val retVal = spec2
        val de = retVal ?: StoreFactory.SECOND_STATE

        return de
    }
}
