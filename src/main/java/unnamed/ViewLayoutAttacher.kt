/*
 * When given an OwnerView, records the holder and the layout node in both lookup maps of its views
 * handler and adds the holder as a child. It also marks the holder important for accessibility and
 * attaches an OwnerCallback. Whatever the argument, it then makes sure the hosted view is a child
 * of the holder.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ViewLayoutAttacher(
    runView: ViewFactoryHolderGroup,
    private val layoutNode: ViewGroupState,
) : Lambda<Any?>(1), tP {
    private val runView: ViewHolderGroup = runView

    override fun invoke(p1: Any?): Any? {
        val ownerView = p1 as? OwnerView
        if (ownerView != null) {
            val handler = ownerView.androidViewsHandler
            val holderView = runView
            // Both directions are recorded, holder to node before addView and node to holder after
            // it.
            handler.holderToLayoutNode.put(holderView, this.layoutNode)
            handler.addView(holderView)
            handler.layoutNodeToHolder.put(this.layoutNode, runView)
            runView.setImportantForAccessibility(1)
            ViewCallbacks.attach(runView, OwnerCallback(ownerView, layoutNode, ownerView))
        }
        // Re-attach the hosted view if it is not a child of its holder.
        if (runView.view.parent !== runView) {
            runView.addView(runView.view)
        }
        return fV0.a
    }
}
