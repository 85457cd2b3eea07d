package unnamed;

public final class SuspendContinuation extends Tt {
  Object L$0;
  Object L$1;
  Object L$2;
  Object L$3;
  int label;
  Object result;

  public SuspendContinuation(St completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // Keeps the state bits in label and sets its sign bit before re-entering SuspendHelper.resume
    // with this continuation.
    this.label |= Integer.MIN_VALUE;
    return SuspendHelper.resume(null, null, 0L, null, this);
  }
}
