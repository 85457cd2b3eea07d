package unnamed

/**
 * Once the transition has settled on the target entry, marks the visible entries complete and
 * drops the z-index of every other entry.
 */
@Suppress("UNCHECKED_CAST")
fun updateVisibleEntries(
    transition: androidx.compose.animation.core.Transition<BackStackEntry>,
    navController: AppNavController,
    zIndices: MutableMap<String, Float>,
    visibleEntries: ReadableState,
    composeNavigator: androidx.navigation.compose.ComposeNavigator
) {
    // Acts only when the transition has settled on its target, and that target matches the
    // controller's current entry if there is one.
    if (transition.currentState != transition.targetState || navController.currentBackStackEntry != null && transition.targetState != navController.currentBackStackEntry) {
        return
    }

    (visibleEntries.value as List<BackStackEntry>).forEach { entry ->
        composeNavigator.onTransitionComplete(entry)
    }

    // filterKeys returns a copy, so removing from zIndices below never edits the map being
    // iterated.
    val newlyVisibleEntries = zIndices.filterKeys { key ->
        key != transition.targetState.id
    }

    newlyVisibleEntries.forEach { (key, _) ->
        zIndices.remove(key)
    }
}
