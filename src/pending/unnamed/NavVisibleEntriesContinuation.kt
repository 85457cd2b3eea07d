package unnamed

/**
 * Once the transition has settled on the target entry, marks the visible entries complete and
 * drops the z-index of every other entry.
 */
@Suppress("UNCHECKED_CAST")
fun updateVisibleEntries(
    transition: EntryTransition,
    navController: AppNavController,
    zIndices: MutableMap<String, Float>,
    visibleEntries: ReadableState,
    composeNavigator: ComposeScreenNavigator
) {
    // Acts only when the transition has settled on its target, and that target matches the
    // controller's current entry if there is one.
    if (transition.state.current() != transition.target.getValue() || navController.currentEntry.value() != null && transition.target.getValue() != navController.currentEntry.value()) {
        return
    }

    (visibleEntries.getValue() as List<BackStackEntry>).forEach { entry ->
        composeNavigator.navigatorState().markComplete(entry)
    }

    // filterKeys returns a copy, so removing from zIndices below never edits the map being
    // iterated.
    val newlyVisibleEntries = zIndices.filterKeys { key ->
        key != (transition.target.getValue() as BackStackEntry).id
    }

    newlyVisibleEntries.forEach { (key, _) ->
        zIndices.remove(key)
    }
}
