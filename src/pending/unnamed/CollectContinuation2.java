package unnamed;

/**
 * Suspended state for collect. Each resume calls collect again with this continuation.
 */
public final class CollectContinuation2 extends InterceptedContinuation {
   final CollectingSource this$0;
   int label;
   Object result;

   public CollectContinuation2(CollectingSource source, ParentContinuation continuation) {
      super(continuation);
      this.this$0 = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collect(0L, null, this);
   }
}
