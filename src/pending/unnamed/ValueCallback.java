/*
 * Bridges a value callback and a SpanItemsHolder, choosing its behavior by type. Type 0 casts the
 * value to StateValue, so any other value throws.
 */
package unnamed;

/**
 * Type 0 forwards a value to the state holder and the callback; other types
 * register the callback with the state holder.
 */
public final class ValueCallback implements tP {

    public final int type;

    public final tP callback;

    public final SpanItemsHolder stateHolder;

    public ValueCallback(SpanItemsHolder stateHolder, tP callback, int type) {
        this.type = type;
        this.callback = callback;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object levelDelta) {
        switch (this.type) {
            case 0: {
                StateValue levelSnapshot = (StateValue) levelDelta;

                SpanItemsHolder holder = this.stateHolder;
                // The null checks let type 0 run without a holder or without a callback.
                if (holder != null) {
                    holder.state.setValue(levelSnapshot);
                }

                tP cb = this.callback;
                if (cb != null) {
                    cb.invoke(levelSnapshot);
                }

                return fV0.a;
            }
            default: {
                // Here stateHolder must be non-null; the returned Subscription carries the holder
                // and callback.
                ListenerList listeners = this.stateHolder.pendingUpdates;
                listeners.add(this.callback);

                return new Subscription(12, this.stateHolder, this.callback);
            }
        }
    }
}
