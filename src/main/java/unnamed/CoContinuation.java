/*
 * Holds a suspended call's resume state: invokeSuspend stores the result, sets the label's sign
 * bit and calls MixedHelpers.suspendCall again, passing itself.
 */
package unnamed;

public final class CoContinuation {
   int label;
   Object result;
   Object L$0;
   Object L$1;
   Object L$2;

   public CoContinuation(kotlin.coroutines.Continuation<?> continuation) {
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return MixedHelpers.suspendCall(null, null, this);
   }
}
