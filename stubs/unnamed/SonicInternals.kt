package unnamed

import java.nio.ByteBuffer

/*
 * Stand-ins for Media3's package-private Sonic (SpeedProcessor: the sizes, counts and rate positions it keeps)
 * and the sample buffer it works through (Buffer2). Only what AudioBuffer reads and implements.
 */
class SpeedProcessor(@JvmField val capacityFrames: Int, @JvmField val channelCount: Int) {
    @JvmField var inputFrameCount = 0
    @JvmField var outputFrameCount = 0
    @JvmField var pitchFrameCount = 0
    @JvmField var newRatePosition = 0
    @JvmField var oldRatePosition = 0
    @JvmField var previousPeriod = 0
}

interface Buffer2 {
    fun clearRange(outputIndex: Int, frames: Int)
    fun commit()
    fun computeAverage(startFrame: Int, numFrames: Int)
    fun copyBlend(frameCount: Int, channelCount: Int, outputIndex: Int, rampDownIndex: Int, rampUpIndex: Int)
    fun flush()
    fun findAveragePeriod(minPeriod: Int, maxPeriod: Int): Int
    fun findPeriod(samplesToConsume: Int, minPeriod: Int, maxPeriod: Int): Int
    fun getBytesPerSample(): Int
    fun getInputData(): Any
    fun getOutputData(): Any
    fun getPeriodData(): Any
    fun growInput(extraFrames: Int)
    fun growOutput(extraFrames: Int)
    fun growPeriod(extraFrames: Int)
    fun interpolate(oldRate: Long, pitchFrame: Int, newRate: Long)
    fun isPeriodStable(): Boolean
    fun readFrom(buffer: ByteBuffer, sizeInBytes: Int)
    fun writeTo(buffer: ByteBuffer, frames: Int)
}
