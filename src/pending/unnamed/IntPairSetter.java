package unnamed;

public final class IntPairSetter implements Callback {
   public final int first;
   public final int second;

   public IntPairSetter(int first, int second) {
      this.first = first;
      this.second = second;
   }

   /**
    * The target must be an SmsTarget, or the cast throws.
    */
   @Override
   public final void invoke(Object target) {
      ((SmsTarget) target).accept(this.first, this.second);
   }
}
