/*
 * Composes the content of one dialog back-stack entry. It registers a disposable effect tied to
 * the entry, which works with the navigator and the set of dialogs to dispose. It then provides
 * the entry's local owners and saveable state around the destination's content. The effect is
 * rebuilt only when the entry instance or the navigator changes.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DialogContentLambda2(
    private val backStackEntry: BackStackEntry,
    private val dialogNavigator: DialogNavigator,
    saveableStateHolder: SaveableStateHolderImpl,
    private val dialogsToDispose: Listeners,
    private val destination: DialogDestination,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    private val saveableStateHolder: SaveableStateHolder = saveableStateHolder

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Work is skipped only when the flags mark the arguments as unchanged and the composer is
        // currently allowed to skip.
        if ((changed and 0x3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val composerImpl = composer as ComposerImpl
            val invalid = composerImpl.changedInstance(backStackEntry) or composerImpl.changed(dialogNavigator)
            var effect = composerImpl.rememberedValue()
            if (invalid || effect === ComposerSentinel.EMPTY) {
                effect = DialogNavigatorEffect(dialogNavigator, backStackEntry, dialogsToDispose)
                composerImpl.updateRememberedValue(effect)
            }
            // The effect is keyed on the back-stack entry, so a different entry disposes the old
            // effect and starts a new one.
            UiHelpers.disposableEffect(backStackEntry, effect as Function1<*, *>, composerImpl)
            DialogContentLambda2Kt.provideLocalOwners(
                backStackEntry,
                saveableStateHolder,
                ComposableLambdas.rememberComposableLambda(-497631156, DialogContent(destination, backStackEntry), composerImpl),
                composerImpl,
                384
            )
        }
        return Unit
    }
}
