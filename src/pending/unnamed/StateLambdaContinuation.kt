package unnamed

/**
 * Moves the pager state on to the next page when there is one.
 */
class StateLambdaContinuation(
    private val state: PagerModel,
    st: ContinuationRef<StateLambdaContinuation>?
) : CoroutineLambda(2, st), TwoArgFunction {
    private var label = 0

    override fun create(o: Any?, st: ContinuationRef<*>?): ContinuationRef<*> {
        return StateLambdaContinuation(state, st as ContinuationRef<StateLambdaContinuation>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (create(p1 as ScopeRef, p2 as ContinuationRef<*>) as StateLambdaContinuation).invokeSuspend(UnitValue.instance)
    }

    /**
     * Label 0 starts the step and label 1 resumes after the page animation suspends.
     */
    override fun invokeSuspend(o: Any?): Any? {
        val xu = CoroutineMarker.COROUTINE_SUSPENDED
        val a = UnitValue.instance
        return when (label) {
            0 -> {
                ResultSupport.checkResult(o)
                // The label moves to 1 before the animation call, so a resume after suspension
                // lands in the completion branch.
                label = 1
                val listInfo = state.pageState.current as IntHolder
                val nextIdx = listInfo.read() + 1
                // On the last page nothing happens; there is no wrap to the first page.
                val result = if (nextIdx < state.pageCount()) {
                    state.animateToPage(nextIdx, AnimationSpecs.create(7, null), this)
                } else {
                    a
                }
                if (result == xu) xu else a
            }
            1 -> {
                ResultSupport.checkResult(o)
                a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
