/*
 * Only a companion is used here. For the default start arrangement and alignment, rememberHolder
 * returns the shared DEFAULT policy. For any other pair it returns a policy cached in the
 * composer's remembered slot.
 */
package unnamed

/**
 * Remembers a row layout policy for an arrangement and alignment, sharing one instance for the defaults.
 */
abstract class ComposeMemo {
    companion object {
        @JvmField
        val DEFAULT = RowLayoutPolicy(ArrangementKeys.ROW_START, SocketAndContactUtils.START)

        @JvmStatic
        fun rememberHolder(arrangement: SetupRoute?, alignment: RowAlignment?, composer: UiComposer, changedFlags: Int): RowLayoutPolicy {
            // For the default pair nothing is remembered: the shared instance is returned from
            // within its own empty group.
            if (arrangement == ArrangementKeys.ROW_START && alignment == SocketAndContactUtils.START) {
                val impl = composer as UiComposerImpl
                impl.startReplaceableGroup(-1073830487)
                impl.endGroup(false)
                return DEFAULT
            }
            val impl = composer as UiComposerImpl
            impl.startReplaceableGroup(-1073779616)
            // Each flag combines the caller's changed bits with composer.changed. The comparison
            // runs only when the bits do not already settle the answer, and one particular bit
            // pattern forces a change on its own.
            val arrangementChanged = ((changedFlags and 0xe) xor 6) > 4 && impl.changed(arrangement) || (changedFlags and 6) == 4
            val alignmentChanged = ((changedFlags and 0x70) xor 0x30) > 32 && impl.changed(alignment) || (changedFlags and 0x30) == 32
            var policy = impl.rememberedValue()
            // A new policy is built and stored when either input changed or when nothing has been
            // remembered yet.
            if (arrangementChanged or alignmentChanged || policy === ComposerSlots.EMPTY) {
                policy = RowLayoutPolicy(arrangement, alignment)
                impl.updateRememberedValue(policy)
            }
            val result = policy as RowLayoutPolicy
            impl.endGroup(false)
            return result
        }
    }
}
