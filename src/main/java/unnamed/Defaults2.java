/*
 * Exposes one shared te0 built with 0 and a factory for fresh ones.
 */
package unnamed;

public abstract class Defaults2 {
   public static final te0 DEFAULT_INSTANCE = new te0(0);

   public static final te0 createDefault() {
      return new te0();
   }
}
