/*
 * On dropdown dismissal, marks the owning controller as dismissed, stamps the time with
 * SystemClock.uptimeMillis and tells it the dropdown is no longer shown.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {

   public final AutoCompleteController owner;


   public AutoCompleteDismissListener(final AutoCompleteController owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onDismiss() {
      AutoCompleteController owner = this.owner;
      owner.dropdownDismissed = true;
      owner.dropdownDismissedAt = SystemClock.uptimeMillis();
      owner.setDropdownShown(false);
   }
}
