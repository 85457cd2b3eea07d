package unnamed;

public final class ChainedContinuation extends InterceptedContinuation {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final ChainedCollector this$0;

    public ChainedContinuation(ChainedCollector chainedCollector, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.this$0 = chainedCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so collect continues from the saved
        // label and fields instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
