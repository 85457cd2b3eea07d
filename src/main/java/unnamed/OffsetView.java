/*
 * Wraps a Subtitle as a decoder output buffer and moves its timeline by offset. Queries subtract
 * offset before asking the delegate, and event times add it back. Every query needs delegate set,
 * or checkNotNull throws, and clear drops the delegate. Which constructor built the buffer decides
 * whether release returns it to a pool list or hands it to a Recycler.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.List;

public final class OffsetView extends androidx.media3.decoder.DecoderOutputBuffer implements androidx.media3.extractor.text.Subtitle {
    public androidx.media3.extractor.text.Subtitle delegate;
    public long offset;

    public Object owner;
    public final int kind;

    public OffsetView() {
        super();

        // With kind 0, owner must be set to a PoolHolder before release is called, or the cast in
        // release fails.
        kind = 0; owner = null;
    }

    public OffsetView(Recycler owner) {
        super();

        kind = 1;
        this.owner = owner;
    }

    @Override
    public final int getNextEventTimeIndex(long timestamp) {
        // For example, with offset 1000 a query at 5000 asks the delegate at 4000.
        return Preconditions.checkNotNull(delegate).getNextEventTimeIndex(timestamp - offset);
    }

    @Override
    public final long getEventTime(int index) {
        // The inverse of getNextEventTimeIndex: delegate times are shifted back by adding offset.
        return Preconditions.checkNotNull(delegate).getEventTime(index) + offset;
    }

    @Override
    public final List getCues(long timestamp) {
        return Preconditions.checkNotNull(delegate).getCues(timestamp - offset);
    }

    @Override
    public final int getEventTimeCount() {
        // The count is the same as the delegate's, because the shift moves times but never adds or
        // removes events.
        return Preconditions.checkNotNull(delegate).getEventTimeCount();
    }

    @Override
    public final void clear() {
        super.clear();
        // After this, every query throws until a new delegate is assigned.
        delegate = null;
    }

    @Override
    public final void release() {
        switch (kind) {
            case 0: {
                // Return this buffer to the holder's pool after clearing it
                PoolHolder holder = (PoolHolder) owner;
                Pool pool = (Pool) holder.pool;
                clear();
                pool.items.add(this);
                return;
            }

            // Buffers built with a Recycler hand themselves back to it.
            default: ((Recycler) owner).release(this); return;
        }
    }
}
