/*
 * Clamps a fixed corner size to the bounds it is drawn in, and compares instances by that size.
 * equals and hashCode both look only at size, so two instances with the same float are
 * interchangeable as map keys.
 */
package unnamed;

import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** Specifies a fixed corner size. */
public final class FixedCornerSize implements CornerSize {

  public final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    // Corner size shouldn't be larger than half the smaller dimension of the bounds.
    float maxCornerSize = Math.min(bounds.width() / 2, bounds.height() / 2);
    // Negative sizes give 0. Otherwise the size is capped: bounds of 100 x 40 give a cap of 20, so
    // 30 yields 20 and 10 yields 10.
    if (size < 0) {
      return 0;
    } else {
      return size > maxCornerSize ? maxCornerSize : size;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FixedCornerSize)) {
      return false;
    }
    FixedCornerSize that = (FixedCornerSize) o;
    return size == that.size;
  }

  @Override
  public final int hashCode() {
    // Boxes size into a one-element array, giving 31 plus the Float hash.
    return Arrays.hashCode(new Object[] {size});
  }
}
