package unnamed;

/** Continuation for the suspending call to {@link Outer#execute}. */
public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    int label;

    Object result;

    final Outer outer;

    public ResumeContinuation(Outer outer, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.outer = outer;
    }

    /**
     * Stores the result before re-entering execute with this continuation, so the resumed call can
     * pick it up.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(0L, 0L, this);
    }
}
