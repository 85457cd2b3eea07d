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

/*
 * Stand-ins for Media3's subtitle decoders that recycle SubtitleOutputBuffers (OffsetView): ExoplayerCuesDecoder
 * (PoolHolder) with its private queue of free output buffers (Pool), and SimpleSubtitleDecoder (Recycler), whose
 * releaseOutputBuffer is protected. Only what OffsetView calls.
 */
class PoolHolder(@JvmField val pool: Any?)
class Pool { @JvmField val items: MutableList<Any?> = ArrayList() }
fun interface Recycler {
    fun release(buffer: DecoderOutputBuffer)
}

/*
 * Stand-in for Media3's Format (pO), whose constructor from its Builder (oO, the copy) is private. Only that
 * constructor.
 */
class pO(@JvmField val builder: oO)
