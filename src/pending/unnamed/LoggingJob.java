package unnamed;

public class LoggingJob extends CoroutineBase {
   public LoggingJob(Bounds context, boolean initialize, boolean active) {
      super(context, initialize, active);
   }

   @Override
   public final boolean handleException(Throwable error) {
      FileUtils.dispatchError(this.context, error);
      return true;
   }
}
