/*
 * Works as a four-int callback: it stores left, top, right and bottom in the host's shared bounds,
 * then asks the platform AutofillManager to autofill that rectangle for this node's semantics id.
 */
package unnamed

import android.view.autofill.AutofillManager

// 以给定边界为该语义节点请求自动填充
class AutofillRequestLambda(
    private val owner: AutofillHost,
    private val semanticsInfo: ViewGroupState,
) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(l: Int, t: Int, r: Int, b: Int) {
        // The host's bounds object is overwritten in place on every call.
        owner.bounds.set(l, t, r, b)
        val view = owner.view
        val boundsMapper = semanticsInfo.semanticsId
        (view.autofillManager as AutofillManager).requestAutofill(owner.autofillId, boundsMapper, owner.bounds)
    }
}
