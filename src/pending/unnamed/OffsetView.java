package unnamed;

import com.google.common.base.Preconditions;

import java.util.List;

public final class OffsetView extends BufferBase2 implements CueTimeline {
    public CueTimeline delegate;
    public long offset;

    public Object owner;
    public final int kind;

    public OffsetView() {
        super();

        kind = 0; owner = null;
    }

    public OffsetView(Recycler owner) {
        super();

        kind = 1;
        this.owner = owner;
    }

    @Override
    public final int indexAt(long timestamp) {
        // Timestamps are shifted into the delegate's time base: with offset 1000, a query at 1500
        // asks the delegate about 500.
        return Preconditions.checkNotNull(delegate).indexAt(timestamp - offset);
    }

    @Override
    public final long timeAt(int index) {
        // The inverse of indexAt: delegate times are shifted back by adding offset.
        return Preconditions.checkNotNull(delegate).timeAt(index) + offset;
    }

    @Override
    public final List slice(long timestamp) {
        return Preconditions.checkNotNull(delegate).slice(timestamp - offset);
    }

    @Override
    public final int size() {
        return Preconditions.checkNotNull(delegate).size();
    }

    @Override
    public final void reset() {
        flags = 0;
        timeUs = 0L;
        shouldBeSkipped = false;
        delegate = null;
    }

    @Override
    public final void recycle() {
        // Kind 0 starts with a null owner, which must be set to a PoolHolder before recycling.
        switch (kind) {
            case 0: {
                // Return this buffer to the holder's pool after clearing it
                PoolHolder holder = (PoolHolder) owner;
                Pool pool = (Pool) holder.pool;
                reset();
                pool.items.add(this);
                return;
            }

            default: ((Recycler) owner).release(this); return;
        }
    }
}
