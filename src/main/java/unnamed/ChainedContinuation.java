/*
 * Suspended-call state for ChainedCollector.collect. The L$ slots and label record progress.
 * invokeSuspend stores the resumed result, sets the sign bit of label and re-enters collect with
 * this object.
 */
package unnamed;

public final class ChainedContinuation {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final ChainedCollector this$0;

    public ChainedContinuation(ChainedCollector chainedCollector, kotlin.coroutines.Continuation interceptedContinuation) {
        this.this$0 = chainedCollector;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
