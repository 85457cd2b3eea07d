package unnamed

import android.graphics.Rect
import android.view.autofill.AutofillManager

/**
 * Tells the platform [AutofillManager] that the owner's view entered the node
 * [semanticsId] with the given bounds.
 */
class AutofillViewEnteredLambda(
    private val owner: AutofillController,
    private val semanticsId: Int
) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        val platformAutofill = owner.platformAutofill
        // Rect takes left, top, right, bottom, in the same order as this lambda's parameters, so
        // no width or height conversion happens.
        val rect = Rect(left, top, right, bottom)
        (platformAutofill.manager as AutofillManager).notifyViewEntered(owner.view, semanticsId, rect)
    }
}
