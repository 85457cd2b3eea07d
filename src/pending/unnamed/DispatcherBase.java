/*
 * Dispatches runnables by enqueueing them on the Vu field, passing 6 for normal dispatch and 2 for
 * unconfined dispatch.
 */
package unnamed;

public abstract class DispatcherBase extends aI {
    public Vu dispatcher;

    @Override // aI
    public final void dispatch(Bounds context, Runnable block) {
        Vu.enqueue(this.dispatcher, block, 6);
    }

    @Override // aI
    public final void dispatchUnconfined(Bounds context, Runnable block) {
        Vu.enqueue(this.dispatcher, block, 2);
    }
}
