/*
 * Maps a ViewParent to its own parent, null when it has none.
 */
package unnamed

import android.view.ViewParent

object ParentGetter : Function1<ViewParent, ViewParent?> {
  override fun invoke(view: ViewParent): ViewParent? = view.parent
}
