package unnamed

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stand-in for foundation's private paging actions of `Modifier.pagerSemantics` (PagerSemantics.kt): kinds 0 and 2
 * page back, 1 and 3 forward, animated in [scope], while the pager can scroll that way. Holds only what
 * VideoPlayerLambda (mode 0) calls.
 */
class ScrollActionCallback(val state: PagerState, val scope: CoroutineScope, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        val forward = kind == 1 || kind == 3
        if (if (forward) !state.canScrollForward else !state.canScrollBackward) return false
        scope.launch { state.animateScrollToPage(state.currentPage + if (forward) 1 else -1) }
        return true
    }
}
