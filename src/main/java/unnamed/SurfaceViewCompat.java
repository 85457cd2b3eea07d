/*
 * Passes lifecycle mode 2 to SurfaceView.setSurfaceLifecycle for the given view.
 */
package unnamed;

import android.view.SurfaceView;

public abstract class SurfaceViewCompat {
   public static void enableSurfaceLifecycle(SurfaceView view) {
      view.setSurfaceLifecycle(2);
   }
}
