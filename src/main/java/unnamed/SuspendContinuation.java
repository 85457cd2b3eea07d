package unnamed;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  Object L$0;
  Object L$1;
  Object L$2;
  Object L$3;
  int label;
  Object result;

  public SuspendContinuation(kotlin.coroutines.Continuation<Object> completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // Keeps the state bits in label and sets its sign bit before re-entering animation-core's AnimationState.animate
    // with this continuation.
    this.label |= Integer.MIN_VALUE;
    return androidx.compose.animation.core.SuspendAnimationKt.animate(null, null, 0L, null, this);
  }
}
