/*
 * Coroutine whose handleJobException passes failures to handleCoroutineException for its context
 * and returns true to report the exception as handled.
 */
package unnamed;

public class LoggingJob extends kotlinx.coroutines.AbstractCoroutine<kotlin.Unit> {
   public LoggingJob(kotlin.coroutines.CoroutineContext context, boolean initialize, boolean active) {
      super(context, initialize, active);
   }

   @Override
   public final boolean handleJobException(Throwable error) {
      kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), error);
      return true;
   }
}
