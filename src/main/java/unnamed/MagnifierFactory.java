/*
 * Picks a magnifier implementation by an int type. Type 0, as in DISABLED, reports disabled and
 * wraps the platform Magnifier in LegacyMagnifier. Every other value, ENABLED's 1 included,
 * reports enabled and wraps it in ModernMagnifier.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

/** Creates platform magnifiers of one of two kinds. */
public final class MagnifierFactory implements MagnifierProvider {
  public static final MagnifierFactory DISABLED = new MagnifierFactory(0);
  public static final MagnifierFactory ENABLED = new MagnifierFactory(1);

  public final int type;

  public MagnifierFactory(int type) {
    this.type = type;
  }

  @Override
  public final boolean isEnabled() {
    return switch (type) {
      case 0 -> false;
      default -> true;
    };
  }

  @Override
  public final MagnifierHandle create(View sourceView, androidx.compose.ui.unit.Density density) {
    return switch (type) {
      case 0 -> new LegacyMagnifier(new Magnifier(sourceView));
      default ->
          new ModernMagnifier(
              new Magnifier(sourceView));
    };
  }
}
