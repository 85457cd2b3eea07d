/*
 * Restarts a transition toward targetState. It resets the fraction and play time, records the new
 * target, starts playback and then ends the transition.
 */
package unnamed

internal suspend fun TransitionController.runStateTransitionImpl(transition: Observer, targetState: Any?) {
    triggerTransitionFrame()

    naturalDurationUs = Long.MIN_VALUE
    updateFraction(0.0f)

    // -4: target is the current state, -5: target is already the pending target, -3: otherwise.
    val durationId = when {
        targetState == currentState.value -> -4.0f
        targetState == targetValue.value -> -5.0f
        else -> -3.0f
    }

    transition.updateTarget(targetState)

    transition.setPlayTime(0L)

    // This must follow the durationId check, because that check compares against the previous
    // targetValue.
    targetValue.value = targetState

    updateFraction(0.0f)

    startTransitionPlayback(targetState)

    transition.resetFraction(durationId)
    if (durationId == -3.0f) {
        extractEnterExitOps()
    }
    transition.endTransition()
}
