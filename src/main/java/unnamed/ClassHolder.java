package unnamed;

/**
 * Wraps a Class in OkHttp's AndroidSocketAdapter; defaultKind is always 0.
 */
public final class ClassHolder extends okhttp3.internal.platform.android.AndroidSocketAdapter {

   public static final int defaultKind;

   static {
      defaultKind = 0;
   }


   public ClassHolder(final Class clazz) {
      super(clazz);
   }
}
