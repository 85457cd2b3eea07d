/*
 * Zero-argument callback that, when invoked, pushes the captured dismiss callback, options and
 * layout direction into the dialog host.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DialogContentLambda(private val dialog: DialogWindowHost, private val onDismissRequest: () -> Unit, private val properties: DialogOptions, private val layoutDirection: UiLayoutDirection) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        dialog.updateParameters(onDismissRequest, properties, layoutDirection)
    }
}
