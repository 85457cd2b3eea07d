/*
 * Runs a TransitionBlock for the target state, then calls the observer's onAnimationEnd once it
 * returns.
 */
package unnamed

public suspend fun animatedTransitionCoroutine(transitionController: TransitionController, animationSpec: AnimationConfig, targetState: Any?, transition: Observer) {
    CoroutineUtils.withScope(TransitionBlock(null, animationSpec, transitionController, transition, targetState))
    transition.onAnimationEnd()
}
