/*
 * Advances the pager one page with a spring animation, or finishes at once when already on the
 * last page. label 1 marks the step as started, so a later resume just returns Unit.
 */
package unnamed

import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Moves the pager state on to the next page when there is one.
 */
class StateLambdaContinuation(
    private val state: PagerState,
    private val st: Any?
) : Function2<Any?, Any?, Any?> {
    private var label = 0

    fun create(o: Any?, st: Any?): Any? {
        return StateLambdaContinuation(state, st)
    }

    /**
     * Builds a fresh instance tied to the given continuation and runs it from label 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (create(p1, p2) as StateLambdaContinuation).invokeSuspend(UnitValue.instance)
    }

    @Suppress("UNCHECKED_CAST")
    fun invokeSuspend(o: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                val nextIdx = state.currentPage + 1
                // For example, with 5 pages and current page 4, nextIdx is 5, which is not below
                // pageCount, so nothing animates.
                val result = if (nextIdx < state.pageCount) {
                    state.animateToPage(nextIdx, spring(), st as Continuation<Any?>)
                } else {
                    UnitValue.instance
                }
                if (result == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else UnitValue.instance
            }
            1 -> {
                UnitValue.instance
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
