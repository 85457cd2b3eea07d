/*
 * Adapts a LoudnessCodecController update callback to an Allocator owner. On each update it casts
 * the owner's target to media3's LoudnessParameterUpdateListener and returns the incoming codec
 * parameter bundle unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final Allocator owner;

    public LoudnessUpdateListener(Allocator allocator) {
        this.owner = allocator;
    }

    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle mediaCodecParams) {
        ((androidx.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener) this.owner.target).getClass();
        return mediaCodecParams;
    }
}
