/*
 * Bundles four callbacks of zero, two, one and zero arguments.
 */
package unnamed

data class ChannelDialogCallbacks(
    val onDismiss: Function0<Unit>,
    val onChannelSave: Function2<Any?, Any?, Unit>,
    val onChannelDelete: Function1<Any?, Unit>,
    val onKimiReAuth: Function0<Unit>
)
