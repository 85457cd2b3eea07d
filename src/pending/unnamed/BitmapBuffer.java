package unnamed;

import android.graphics.Bitmap;

public final class BitmapBuffer extends BufferBase2 {
    public Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapBuffer(BitmapPool bitmapPool) {
        this.pool = bitmapPool;
    }

    /**
     * Drops the bitmap reference and clears the inherited state so the buffer can be reused.
     */
    @Override
    public final void reset() {
        this.bitmap = null;
        this.size = 0;
        this.timestampUs = 0L;
        this.ready = false;
    }

    @Override
    public final void recycle() {
        // Returns this buffer to its pool instead of discarding it.
        this.pool.release(this);
    }
}
