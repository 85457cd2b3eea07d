package unnamed

import androidx.media3.decoder.DecoderOutputBuffer

/*
 * Stand-in for Media3's LoudnessCodecController (Allocator), whose update listener (`target`) is private.
 * Only the field LoudnessUpdateListener reads.
 */
class Allocator(@JvmField val target: Any?)

/*
 * Stand-in for Media3's BitmapFactoryImageDecoder (BitmapPool), whose releaseOutputBuffer is protected.
 * Only the member BitmapBuffer calls.
 */
fun interface BitmapPool {
    fun release(buffer: DecoderOutputBuffer)
}
