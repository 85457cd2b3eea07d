/*
 * Decoder output buffer holding one decoded bitmap; releasing it hands the buffer back to the pool
 * that owns it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapBuffer extends androidx.media3.decoder.DecoderOutputBuffer {
    public Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapBuffer(BitmapPool bitmapPool) {
        this.pool = bitmapPool;
    }

    @Override
    public final void clear() {
        this.bitmap = null;
        super.clear();
    }

    @Override
    public final void release() {
        // Recycling goes through the pool instead of the base class release.
        this.pool.release(this);
    }
}
