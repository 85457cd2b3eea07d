/*
 * Casts each event object to SmsTarget and pushes the holder's current value into it.
 */
package unnamed;

public final class TargetConsumer implements EventHandler {

   public final OwnerHolder target;


   public TargetConsumer(final OwnerHolder holder) {
      super();
      this.target = holder;
   }

   @Override
   public void invoke(final Object object) {
      ((SmsTarget)object).update(this.target.current);
   }
}
