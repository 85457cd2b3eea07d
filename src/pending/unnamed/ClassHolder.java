package unnamed;

/**
 * Wraps a Class in ClassSupport; defaultKind is always 0.
 */
public final class ClassHolder extends ClassSupport {

   public static final int defaultKind;

   static {
      defaultKind = 0;
   }


   public ClassHolder(final Class clazz) {
      super(clazz);
   }
}
