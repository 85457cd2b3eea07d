/*
 * Renders a padded column inside a sheet and fills it with one of two dialogs, chosen by the
 * current value of sheetState. A DismissSheetMode value leads to UiComponents.showDismissDialog, a
 * ConfirmSheetMode value leads to UiComponents.showConfirmDialog, and any other value throws. The
 * column node is created or reused and configured before the mode is read. Each replaceable group
 * that is started is matched by an endGroup, so the composer's group nesting stays balanced.
 * Callbacks built from sheetState are remembered once per call site, while the close callback is
 * rebuilt whenever dismissState changes.
 */
package unnamed

class DraggableSheetContent(
    val dismissible: Boolean,
    val onDismiss: Function0<*>?,
    val dismissState: ReaderScreen,
    val label: String,
    val description: String,
    val content: Function2<*, *, *>,
    val sheetState: MutableState2
) : Function3<SheetScope, Composer2, Int, Unit> {
    override fun invoke(sheetScope: SheetScope, composer: Composer2, changed: Int) {
        // Skip when the parameters are unchanged and the composer allows skipping.
        if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = ReaderScreen.paddingSides(ReaderScreen.paddingSymmetric(EmptyModifier.instance, 16f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 32f, 7)
            val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val composerImpl = composer as ComposerImpl
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ReaderScreen.materialize(composer, modifier)
            val factory = NodeSetters.nodeFactory
            // Inserting means no node exists at this position yet, so one is created from the
            // factory; otherwise the node from the previous composition is reused.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // These updates give the node its measure policy, composition locals, key hash and
            // modifier, so they must follow the create-or-reuse step above.
            SetupHelper.updaterSet(composer, NodeSetters.setMeasurePolicy, measurePolicy)
            SetupHelper.updaterSet(composer, NodeSetters.setLocalMap, localMap)
            SetupHelper.updaterSetKeyHash(composer, keyHash, NodeSetters.setCompositeKeyHash)
            SetupHelper.updaterInit(composer, NodeSetters.initNode)
            SetupHelper.updaterSet(composer, NodeSetters.setModifier, materialized)
            val sheetState = this.sheetState
            val stateVal = sheetState.value as SheetMode
            val empty = Composer.Empty
            if (stateVal is DismissSheetMode) {
                composerImpl.startReplaceableGroup(693728542)
                composerImpl.startReplaceableGroup(22382344)
                var remembered = composerImpl.rememberedValue()
                // The callback is created only on the first pass, while the slot still holds
                // Composer.Empty; later passes reuse the stored callback.
                if (remembered === empty) {
                    remembered = SheetStateAction(sheetState, 19)
                    composerImpl.updateRememberedValue(remembered)
                }
                val hide = remembered as Function0<*>
                composerImpl.endGroup(false)
                composerImpl.startReplaceableGroup(22385057)
                val close: Function0<*>?
                if (dismissible && onDismiss != null) {
                    composerImpl.startReplaceableGroup(22387036)
                    val screen = dismissState
                    val screenChanged = composerImpl.changed(screen)
                    var rememberedClose = composerImpl.rememberedValue()
                    // Rebuilding when dismissState changes keeps the callback from holding an
                    // earlier screen.
                    if (screenChanged || rememberedClose === empty) {
                        rememberedClose = ReaderScreenAction(screen, 2)
                        composerImpl.updateRememberedValue(rememberedClose)
                    }
                    close = rememberedClose as Function0<*>
                    composerImpl.endGroup(false)
                } else {
                    close = null
                }
                composerImpl.endGroup(false)
                UiComponents.showDismissDialog(dismissible, hide, close, composer, 48)
                composerImpl.endGroup(false)
            } else {
                // Any other mode opens and closes an empty group before throwing
                // NoWhenBranchMatchedException.
                if (stateVal !is ConfirmSheetMode) {
                    composerImpl.startReplaceableGroup(22376897)
                    composerImpl.endGroup(false)
                    throw NoWhenBranchMatchedException()
                }
                composerImpl.startReplaceableGroup(694166758)
                var text = ""
                // A non-dismissible sheet passes the empty literal for both title and text instead
                // of label and description.
                val title = if (dismissible) label else ""
                if (dismissible) {
                    text = description
                }
                composerImpl.startReplaceableGroup(22400355)
                var remembered = composerImpl.rememberedValue()
                if (remembered === empty) {
                    remembered = SheetStateAction(sheetState, 20)
                    composerImpl.updateRememberedValue(remembered)
                }
                val hide = remembered as Function0<*>
                composerImpl.endGroup(false)
                UiComponents.showConfirmDialog(title, text, hide, content, composer, 384)
                composerImpl.endGroup(false)
            }
            // endGroup(true) pairs with startReusableNode and closes the column node after
            // whichever dialog was emitted.
            composerImpl.endGroup(true)
        }
    }
}
