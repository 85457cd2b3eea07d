/*
 * Composable content for one entry inside an AnimatedContent transition that decides which
 * back-stack entry to render and wraps its content with that entry's owners and saved state.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder

class VisibleEntryContentLambda(
  private val transitionState: SeekableTransitionState<BackStackEntry>,
  private val backStackEntry: BackStackEntry,
  private val saveableStateHolder: SaveableStateHolder,
  private val inPredictiveBack: MutableState<Boolean>,
  private val visibleEntries: State<List<BackStackEntry>>,
) : Function4<AnimatedContentScope, BackStackEntry, ComposerHandle, Int, Unit> {
  public override fun invoke(
    scope: AnimatedContentScope,
    entry: BackStackEntry,
    composer: ComposerHandle,
    changed: Int,
  ) {
    val targetState = transitionState.targetState
    val isInitialStateCurrent = targetState == backStackEntry
    var initialEntry: BackStackEntry? = entry
    // Outside predictive back, when the transition target is not this lambda's entry, the passed
    // entry is kept only if it is still in visibleEntries. Otherwise initialEntry becomes null and
    // nothing is drawn.
    if (!inPredictiveBack.value && !isInitialStateCurrent) {
	val indexOfFirst = visibleEntries.value.lastOrNull { initialEntry == it }
	initialEntry = indexOfFirst
    }
    if (initialEntry != null) {
      provideEntryOwners(
        initialEntry,
        saveableStateHolder,
        rememberContentLambda(-1263531443, EntryContentLambda(initialEntry, scope), composer),
        composer,
        384,
      )
    }
  }
}
