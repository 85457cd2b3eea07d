/*
 * Holds the mutable state of a one-dimensional float animation: current value, start and
 * initial-velocity vectors, animation spec, timing counters in nanoseconds and a completion flag.
 * toString lists every field for debugging.
 */
package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationVector1D;

public final class AnimationState {
   /**
    * The field is final, so the same vector instance, created at 0.0, is kept for the object's
    * lifetime.
    */
   public final AnimationVector1D start = new AnimationVector1D(0.0F);
   public float value;
   public long durationNanos;
   public long progressNanos;
   public long animationSpecDuration;
   public boolean isComplete;
   public AnimationVector1D initialVelocity;
   public AnimationSpec animationSpec;

   @Override
   public String toString() {
      return "progress nanos: "
         + this.progressNanos
         + ", animationSpec: "
         + this.animationSpec
         + ", isComplete: "
         + this.isComplete
         + ", value: "
         + this.value
         + ", start: "
         + this.start
         + ", initialVelocity: "
         + this.initialVelocity
         + ", durationNanos: "
         + this.durationNanos
         + ", animationSpecDuration: "
         + this.animationSpecDuration;
   }
}
