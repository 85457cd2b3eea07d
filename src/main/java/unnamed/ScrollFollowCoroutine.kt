package unnamed

/**
 * Updates the auto-follow state: it is turned on when the container can't
 * scroll forward, and turned off after the most recent scroll went backward.
 */
internal suspend fun scrollFollowCoroutine(
    canScrollForward: Boolean,
    onAutoFollowChanged: (Boolean) -> Unit,
    lastScrolledBackward: Boolean
) {
    // When scrolling forward is impossible, the backward flag is ignored. If neither case holds,
    // the state stays unchanged.
    when {
        // if can't scroll forward, immediately update
        // the auto-scroll state
        !canScrollForward -> onAutoFollowChanged(true)
        lastScrolledBackward -> onAutoFollowChanged(false)
    }
}
