/*
 * Zero-argument factory that builds a new BaseInputConnection on the owner's view, with fullEditor
 * false, on each call.
 */
package unnamed

import android.view.inputmethod.BaseInputConnection
import kotlin.jvm.internal.Lambda

class InputConnectionProvider(
    val owner: InputViewHost,
) : Lambda<BaseInputConnection>(0), () -> BaseInputConnection {
    override fun invoke(): BaseInputConnection {
        return BaseInputConnection(owner.view, false)
    }
}
