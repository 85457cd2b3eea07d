/*
 * Supplies the content of a draggable bottom sheet as a three-argument function that a composer
 * calls with a scope, a composer and a flags number. invoke casts those arguments and then
 * branches on kind. Each branch remembers two no-argument callbacks built from state, and some
 * also use onDismiss. It passes them with the composer to PermissionChecker.primaryActions or, for
 * kinds other than 0 to 2, to PermissionChecker.secondaryActions. A callback is rebuilt only when
 * the composer reports that state changed or when its slot is still empty, so later recompositions
 * reuse the stored instances.
 */
package unnamed

/** Content of a `DraggableBottomSheet`; [kind] selects which pair of actions is shown. */
class DraggableSheetLambda(val state: AutoStartViewModel, val onDismiss: MutableState2, val kind: Int) : TriFunction {

    /**
     * Every argument is cast without a check, so a caller passing other types gets a
     * ClassCastException. The skip test keeps bits 0x10 and 0x01 of flags: with flags 16, 16 and
     * 0x11 gives 16 and the branch may skip, but with flags 17 the result is 17 and it always
     * recomposes.
     */
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        val cardScope = scope as CardScope
        val composer2 = composer as Composer2
        val conditionInt = (flags as Number).toInt()
        when (kind) {
            0 -> {
                // Skip when the inputs are unchanged and the composer allows skipping
                if ((conditionInt and 0x11) == 16 && (composer2 as Composer2Impl).canSkip()) {
                    (composer2 as Composer2Impl).skipToGroupEnd()
                } else {
                    val composerImpl = composer2 as Composer2Impl
                    composerImpl.startGroup(-1212038361)
                    val viewModel = state
                    // The action is keyed on state: a new OnboardingCallback with tag 4 is stored
                    // only when changed reports a different state or the slot holds
                    // ComposerEmpty.EMPTY. Otherwise the earlier instance is reused.
                    val changed = composerImpl.changed(viewModel)
                    var remembered = composerImpl.rememberedValue()
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = OnboardingCallback(viewModel, 4)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val unitFactory = remembered as Function0<*>
                    // The value returned by switchGroup is treated as the next remembered slot and
                    // is tested against ComposerEmpty.EMPTY in the same way.
                    remembered = StringBuilders.switchGroup(composerImpl, false, -1212035619)
                    if (remembered == ComposerEmpty.EMPTY) {
                        // This lambda depends only on onDismiss and is not keyed on state, so it
                        // is created once, when its slot is empty, and then kept.
                        remembered = { onDismiss.value = false }
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val dismissFactory = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    // Kinds 0 and 1 pass 48 as the final argument, while kinds 2 and the default
                    // branch pass 0.
                    PermissionChecker.primaryActions(unitFactory, dismissFactory, composerImpl, 48)
                }
                // Each branch returns UnitValue.INSTANCE whether or not it skipped.
                return UnitValue.INSTANCE
            }
            // Kind 1 matches kind 0 except for its group keys and the OnboardingCallback tag,
            // which is 5.
            1 -> {
                if ((conditionInt and 0x11) == 16 && (composer2 as Composer2Impl).canSkip()) {
                    (composer2 as Composer2Impl).skipToGroupEnd()
                } else {
                    val composerImpl = composer2 as Composer2Impl
                    composerImpl.startGroup(480982056)
                    val viewModel = state
                    val changed = composerImpl.changed(viewModel)
                    var remembered = composerImpl.rememberedValue()
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = OnboardingCallback(viewModel, 5)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val unitFactory = remembered as Function0<*>
                    remembered = StringBuilders.switchGroup(composerImpl, false, 480984814)
                    if (remembered == ComposerEmpty.EMPTY) {
                        remembered = { onDismiss.value = false }
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val dismissFactory = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    PermissionChecker.primaryActions(unitFactory, dismissFactory, composerImpl, 48)
                }
                return UnitValue.INSTANCE
            }
            // In kind 2 both actions are StateDismissAction instances, with tags 4 and 5, and each
            // receives both state and onDismiss. Each action sits in its own group, and each is
            // keyed on state.
            2 -> {
                if ((conditionInt and 0x11) == 16 && (composer2 as Composer2Impl).canSkip()) {
                    (composer2 as Composer2Impl).skipToGroupEnd()
                } else {
                    val composerImpl = composer2 as Composer2Impl
                    composerImpl.startGroup(-1484744211)
                    val viewModel = state
                    val changed = composerImpl.changed(viewModel)
                    var remembered = composerImpl.rememberedValue()
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = StateDismissAction(viewModel, onDismiss, 4)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val unitFactory3 = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    composerImpl.startGroup(-1484738910)
                    // changed is called again inside the second group instead of reusing the first
                    // result, so this slot gets its own comparison.
                    val changedAgain = composerImpl.changed(viewModel)
                    remembered = composerImpl.rememberedValue()
                    if (changedAgain || remembered == ComposerEmpty.EMPTY) {
                        remembered = StateDismissAction(viewModel, onDismiss, 5)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val unitFactory = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    PermissionChecker.primaryActions(unitFactory3, unitFactory, composerImpl, 0)
                }
                return UnitValue.INSTANCE
            }
            else -> {
                if ((conditionInt and 0x11) == 16 && (composer2 as Composer2Impl).canSkip()) {
                    (composer2 as Composer2Impl).skipToGroupEnd()
                } else {
                    val composerImpl = composer2 as Composer2Impl
                    composerImpl.startGroup(-1484713451)
                    val viewModel = state
                    val changed2 = composerImpl.changed(viewModel)
                    var remembered = composerImpl.rememberedValue()
                    if (changed2 || remembered == ComposerEmpty.EMPTY) {
                        remembered = StateDismissAction(viewModel, onDismiss, 6)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val unitFactory2 = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    composerImpl.startGroup(-1484707956)
                    val changedAgain = composerImpl.changed(viewModel)
                    remembered = composerImpl.rememberedValue()
                    if (changedAgain || remembered == ComposerEmpty.EMPTY) {
                        remembered = OnboardingCallback(viewModel, 12)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val secondAction = remembered as Function0<*>
                    composerImpl.endGroup(false)
                    // Only this branch calls secondaryActions. The other three call
                    // primaryActions.
                    PermissionChecker.secondaryActions(unitFactory2, secondAction, composerImpl, 0)
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
