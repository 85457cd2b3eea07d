/*
 * Resume state for CollectingSource.collect: invokeSuspend records the result, sets the label's
 * sign bit, then calls collect again on the owning source, passing itself as the continuation.
 */
package unnamed;

public final class CollectContinuation2 {
   final CollectingSource this$0;
   int label;
   Object result;

   public CollectContinuation2(CollectingSource source, kotlin.coroutines.Continuation continuation) {
      this.this$0 = source;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collect(0L, null, this);
   }
}
