/*
 * CoroutineContext that pairs a delegate context with a Throwable. get, fold, minusKey and plus
 * all go straight to the delegate, so the stored throwable is invisible to context queries and
 * reachable only through its public field.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
   public final CoroutineContext delegate;
   public final Throwable throwable;

   public FailedContext(CoroutineContext delegate, Throwable throwable) {
      this.delegate = delegate;
      this.throwable = throwable;
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.delegate.minusKey(key);
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return this.delegate.plus(context);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.delegate.get(key);
   }
}
