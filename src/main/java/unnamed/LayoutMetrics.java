/*
 * Supplies layout context: a Compose density, a duration in milliseconds and a layout direction.
 */
package unnamed;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface LayoutMetrics {
    Density getBounds();

    long getDurationMs();

    LayoutDirection getLayoutDirection();
}
