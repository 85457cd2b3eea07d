/*
 * Suspending operation that animates using an AnimatorScope and a float value.
 */
package unnamed;

public interface FloatAnimator {

   Object animate(AnimatorScope scope, float floatValue, kotlin.coroutines.Continuation continuation);

}
