/*
 * Records line commands for a path, together with shadow operations, while tracking the current
 * end point and heading angle. lineTo first adds an arc shadow turning toward the new line's
 * heading, then the line shadow. applyToPath replays only the line commands onto a Path. reset
 * empties both lists and sets a new start.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class PathBuilder2 {
   public float startY;
   public float endX;
   public float endY;
   public float currentAngle;
   public float endAngle;
   public final ArrayList operations = new ArrayList<>();
   public final ArrayList shadowOperations = new ArrayList<>();

   /**
    * Starts at the origin with heading 270 and no sweep, so endAngle is also 270.
    */
   public PathBuilder2() {
      this.reset(0.0F, 270.0F, 0.0F);
   }

   // adds an arc shadow turning to the given angle, unless the turn exceeds 180 degrees
   public final void turnTo(float angle) {
      float current = this.currentAngle;
      if (current != angle) {
         // The turn is measured one way round and brought into range: from 350 to 10 gives (10 -
         // 350 + 360) % 360 = 20.
         float sweep = (angle - current + 360.0F) % 360.0F;
         // A turn over 180 adds no arc and also leaves currentAngle unchanged.
         if (!(sweep > 180.0F)) {
            ArcSegment arc = new ArcSegment(this.endX, this.endY, this.endX, this.endY);
            arc.startAngle = this.currentAngle;
            arc.sweepAngle = sweep;
            this.shadowOperations.add(new ArcShadowOperation(arc));
            this.currentAngle = angle;
         }
      }
   }

   public final void applyToPath(Matrix matrix, Path path) {
      ArrayList operations = this.operations;
      int size = operations.size();
      for (int i = 0; i < size; i++) {
         ((PathOperation) operations.get(i)).applyToPath(matrix, path);
      }
   }

   public final void lineTo(float x, float y) {
      LineCommand line = new LineCommand();
      line.x = x;
      line.y = y;
      this.operations.add(line);
      LineShadowOperation shadow = new LineShadowOperation(line, this.endX, this.endY);
      // Both angles are the line shadow's angle plus 270, so after the turn the heading matches
      // the line.
      float startAngle = 270.0F + shadow.angle();
      float nextAngle = 270.0F + shadow.angle();
      // The arc must be added before the line shadow so the shadow operations stay in drawing
      // order.
      this.turnTo(startAngle);
      this.shadowOperations.add(shadow);
      this.currentAngle = nextAngle;
      this.endX = x;
      this.endY = y;
   }

   public final void reset(float startY, float angle, float sweep) {
      this.startY = startY;
      this.endX = 0.0F;
      this.endY = startY;
      this.currentAngle = angle;
      // endAngle wraps with modulo 360: angle 270 with sweep 180 gives 90.
      this.endAngle = (angle + sweep) % 360.0F;
      this.operations.clear();
      this.shadowOperations.clear();
   }
}
