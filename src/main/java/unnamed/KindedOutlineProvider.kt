/*
 * Supplies view outlines chosen by kind: kinds 0 and 1 both give a fully transparent rectangle
 * covering the view, kind 2 copies a ClippedView's custom outline, and any other kind fails.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class KindedOutlineProvider(@JvmField val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (kind) {
            0 -> {
                outline.setRect(0, 0, view.width, view.height)
                outline.alpha = 0.0f
            }

            1 -> {
                outline.setRect(0, 0, view.width, view.height)
                outline.alpha = 0.0f
            }

            2 -> {
                val clipped = view as? ClippedView
                val p = clipped?.customOutline
                // When the view is not a ClippedView or has no custom outline, the outline is left
                // unchanged.
                if (p != null) {
                    outline.set(p)
                }
            }

            else -> {
                ComposeUtils.failCast(view)
                throw NullPointerException()
            }
        }
    }
}
