/*
 * Reports an attempt to add a fragment through a <fragment> tag into the given parent container.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(
		fragment: Fragment,
		private val parentContainer: ViewGroup?) :
		FragmentException(fragment,
				"Attempting to use <fragment> tag to add fragment $fragment to " +
						"container $parentContainer")
