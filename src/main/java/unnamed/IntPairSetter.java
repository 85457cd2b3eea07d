package unnamed;

public final class IntPairSetter implements androidx.media3.common.util.ListenerSet.Event {
   public final int first;
   public final int second;

   public IntPairSetter(int first, int second) {
      this.first = first;
      this.second = second;
   }

   /**
    * The target must be a Player.Listener, or the cast throws.
    */
   @Override
   public final void invoke(Object target) {
      ((androidx.media3.common.Player.Listener) target).onSurfaceSizeChanged(this.first, this.second);
   }
}
