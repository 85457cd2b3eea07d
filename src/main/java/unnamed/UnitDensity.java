/*
 * Singleton LayoutMetrics with fixed values: a Density of 1.0 for both density and font scale,
 * left-to-right layout, and a constant long from getDurationMs. Every call returns the same shared
 * objects, built once in the static initializer.
 */
package unnamed;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;
import androidx.compose.ui.unit.LayoutDirection;

public final class UnitDensity implements LayoutMetrics {

   public static final Density density;
   public static final UnitDensity instance;
   public static final LayoutDirection layoutDirection;

   static {
      instance = new UnitDensity();
      layoutDirection = LayoutDirection.Ltr;
      density = DensityKt.Density(1.0f, 1.0f);
   }

   @Override
   public Density getBounds() {
      return density;
   }

   @Override
   public long getDurationMs() {
      return 9205357640488583168L;
   }

   @Override
   public LayoutDirection getLayoutDirection() {
      return layoutDirection;
   }
}
