/*
 * Receiver whose Material shape can be replaced with a ShapeAppearanceModel.
 */
package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceTarget {

   void setShapeAppearanceModel(ShapeAppearanceModel appearanceModel);

}
