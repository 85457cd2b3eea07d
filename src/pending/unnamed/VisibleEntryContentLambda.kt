package unnamed

class VisibleEntryContentLambda(
  private val transitionState: TransitionController,
  private val backStackEntry: BackStackEntry,
  private val saveableStateHolder: SaveableStateStore,
  private val inPredictiveBack: MutableState2<Boolean>,
  private val visibleEntries: ReadableState<List<BackStackEntry>>,
) : Function4<TransitionContentScope, BackStackEntry, ComposerHandle, Int, Unit> {
  public override fun invoke(
    scope: TransitionContentScope,
    entry: BackStackEntry,
    composer: ComposerHandle,
    changed: Int,
  ) {
    val targetState = transitionState.targetState.value
    val isInitialStateCurrent = targetState == backStackEntry
    var initialEntry: BackStackEntry? = entry
    // Outside predictive back, an entry that is not the transition target is kept only while it is
    // still in the visible list.
    if (!readBooleanState(inPredictiveBack) && !isInitialStateCurrent) {
	val indexOfFirst = visibleEntries.value.lastOrNull { initialEntry == it }
	initialEntry = indexOfFirst
    }
    // Null means the entry left the visible list, so nothing is composed.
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
