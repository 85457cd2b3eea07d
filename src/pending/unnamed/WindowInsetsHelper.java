package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {
   public static h11 getRootWindowInsetsCompat(View view) {
      WindowInsets windowInsets = view.getRootWindowInsets();
      // Null when the view has no root insets, such as when it is not attached.
      if (windowInsets == null) {
         return null;
      }
      h11 windowInsetsCompat = h11.h(null, windowInsets);
      e11 impl = windowInsetsCompat.a;
      // The compat object receives itself and the root view before it is returned.
      impl.t(windowInsetsCompat);
      View rootView = view.getRootView();
      impl.d(rootView);
      return windowInsetsCompat;
   }

   public static void setScrollIndicatorsCompat(View view, int indicators, int mask) {
      view.setScrollIndicators(indicators, mask);
   }
}
