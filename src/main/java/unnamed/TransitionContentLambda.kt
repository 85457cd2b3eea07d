/*
 * Captures every argument of one animatedVisibility call so the call can be rerun later as a
 * two-argument function of a composer and flags.
 */
package unnamed

class TransitionContentLambda(
    private val transition: VisibilityTransition,
    private val visible: Function1<*, *>,
    private val modifier: UiModifier,
    private val enter: EnterAnimation,
    private val exit: ExitAnimation,
    private val shouldDisposeBlock: Function2<*, *, *>,
    private val content: Function3<*, *, *, *>,
    private val changed: Int,
    private val default: Int
) : (ComposerState, Int) -> Unit {

    var onLookaheadMeasured: LookaheadCallback? = null

    override fun invoke(composer: ComposerState, flags: Int) {
        // The flags argument is ignored: the stored changed value, with its lowest bit set, goes
        // through updateChangedFlags, and default is passed unchanged.
        VisibilityTransitions.animatedVisibility(
            this.transition,
            this.visible,
            this.modifier,
            this.enter,
            this.exit,
            this.shouldDisposeBlock,
            this.content,
            composer,
            RecomposeFlags.updateChangedFlags(this.changed or 1),
            this.default
        )
    }
}
