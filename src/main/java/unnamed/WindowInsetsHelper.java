package unnamed;

import android.view.View;
import android.view.WindowInsets;
import androidx.core.view.WindowInsetsCompat;

public abstract class WindowInsetsHelper {
   public static WindowInsetsCompat getRootWindowInsetsCompat(View view) {
      WindowInsets windowInsets = view.getRootWindowInsets();
      // Null when the view has no root insets, such as when it is not attached.
      if (windowInsets == null) {
         return null;
      }
      // The compat object receives the root insets and the root view's bounds before it is returned.
      return WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view.getRootView());
   }

   public static void setScrollIndicatorsCompat(View view, int indicators, int mask) {
      view.setScrollIndicators(indicators, mask);
   }
}
