/*
 * fail always throws IllegalArgumentException with the message, so it never returns normally.
 */
package unnamed;

public abstract class Preconditions2 {
   public static final void fail(String message) {
      throw new IllegalArgumentException(message);
   }
}
