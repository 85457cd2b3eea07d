package unnamed;

/**
 * Every lookup, fold and combination goes to delegate unchanged. The throwable is only stored and
 * plays no part in these operations.
 */
public final class FailedContext implements ContextType {
   public final ContextType delegate;
   public final Throwable throwable;

   public FailedContext(ContextType delegate, Throwable throwable) {
      this.delegate = delegate;
      this.throwable = throwable;
   }

   @Override
   public ContextType minusKey(ContextKey key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public Object fold(Object initial, SuspendFunction2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public ContextType plus(ContextType context) {
      return this.delegate.plus(context);
   }

   @Override
   public ContextElementOrNull get(ContextKey key) {
      return this.delegate.get(key);
   }
}
