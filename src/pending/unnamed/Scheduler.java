package unnamed;

public interface Scheduler {
    void schedule(long timeMillis, CancellableContinuation continuation);

    /**
     * Unlike schedule, this variant takes a block and context and returns a Disposable2.
     */
    Disposable2 scheduleWithContext(long timeMillis, Runnable block, Bounds context);
}
