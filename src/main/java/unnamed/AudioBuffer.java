/*
 * Float sample store for audio speed processing: interleaved input, output and period arrays, plus
 * an averages array, all sized from the SpeedProcessor's capacityFrames and channelCount. Pitch
 * detection runs searchPeriod over either raw input or block averages and records short and long
 * period errors; commit and isPeriodStable compare these against the last committed error. The
 * grow methods enlarge arrays at the frame counters held in params, and readFrom and writeTo move
 * floats between ByteBuffers and these arrays. The frame counters and rate positions in params are
 * read here but not written.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class AudioBuffer implements Buffer2 {

   /**
    * One entry per averaged block, not per channel, so it holds capacityFrames floats.
    */
   public final float[] averages;
   public float[] input;
   /**
    * The shortPeriodError saved by commit; isPeriodStable weighs the new short error against it.
    */
   public double lastError;
   public double longPeriodError;
   public float[] output;
   public float[] periodData;
   public final SpeedProcessor params;
   public double shortPeriodError;

   public AudioBuffer(final SpeedProcessor params) {
      this.params = params;
      this.averages = new float[params.capacityFrames];
      this.input = new float[params.capacityFrames * params.channelCount];
      this.output = new float[params.capacityFrames * params.channelCount];
      this.periodData = new float[params.capacityFrames * params.channelCount];
   }

   // Grows by half the current frame count plus the requested frames when space runs out.
   public final float[] resize(final float[] from, final int startFrame, final int numInputFrames) {
      // Example with 2 channels and a 2048-float array: 1024 frames; startFrame 1000 plus 100
      // frames needs 1100, so the new length is (1536 + 100) * 2 = 3272. Arrays.copyOf keeps
      // existing samples and zero-fills the rest.
      int frames = from.length / this.params.channelCount;
      if (startFrame + numInputFrames <= frames) {
         return from;
      } else {
         return Arrays.copyOf(from, (frames * 3 / 2 + numInputFrames) * this.params.channelCount);
      }
   }

   /**
    * Picks the trial period p in [minPeriod, maxPeriod] with the lowest mean absolute difference
    * between p floats at base and the p floats after them; k steps one float at a time, not one
    * frame. samples must hold base + 2 * maxPeriod floats.
    */
   public final int searchPeriod(final float[] samples, final int ibase, final int minPeriod, final int maxPeriod) {
      int base = this.params.channelCount * ibase;
      double minDiff = 1.0;
      int retPeriod = 0;
      double maxDiff = 0.0;
      int worstPeriod = 255;
      int trialPeriod = minPeriod;

      while(trialPeriod <= maxPeriod) {
         double diff = 0.0;

         for(int k = 0; k < trialPeriod; ++k) {
            diff += (double)Math.abs(samples[base + k] - samples[base + trialPeriod + k]);
         }

         // Compares diff/p against minDiff/retPeriod by cross-multiplying; retPeriod starts at 0,
         // so the first trial always wins. Example: p=10 with diff 5 and p=20 with diff 8 gives 80
         // < 100, so 20 wins (0.4 per sample against 0.5).
         if (retPeriod * diff < minDiff * trialPeriod) {
            retPeriod = trialPeriod;
            minDiff = diff;
         }

         // Tracks the worst ratio the same way; with maxDiff starting at 0, any trial with a
         // nonzero diff replaces the 255 seed.
         if (worstPeriod * diff > trialPeriod * maxDiff) {
            worstPeriod = trialPeriod;
            maxDiff = diff;
         }

         ++trialPeriod;
      }

      // If minPeriod exceeds maxPeriod the loop never runs and this double division by zero gives
      // Infinity, while longPeriodError becomes 0.
      this.shortPeriodError = minDiff / retPeriod;
      this.longPeriodError = maxDiff / worstPeriod;
      return retPeriod;
   }

   @Override
   public void clearRange(final int outputIndex, final int frames) {
      // outputIndex is a float index into input, not a frame index; channelCount * frames floats
      // are zeroed from there.
      final int td = this.params.channelCount * frames;
      for (int index = 0; index < td; index += 1) {
         this.input[index + outputIndex] = 0.0F;
      }
   }

   @Override
   public void commit() {
      this.lastError = this.shortPeriodError;
   }

   @Override
   public void computeAverage(final int startFrame, final int numFrames) {
      // numFrames must be positive or this integer division throws. Example: capacity 1024 and
      // numFrames 4 give 256 averages, each over 4 * channelCount floats starting at startFrame *
      // channelCount.
      final int numAverages = this.params.capacityFrames / numFrames;
      final int valuesPerAverage = numFrames * this.params.channelCount;
      final int startIndex = startFrame * this.params.channelCount;

      for (int i = 0; i < numAverages; ++i) {
         double sum = 0.0;

         for (int k = 0; k < valuesPerAverage; ++k) {
            sum += (double) this.input[i * valuesPerAverage + startIndex + k];
         }

         this.averages[i] = (float) (sum / valuesPerAverage);
      }
   }

   // Cross-fades the ramp-down frames into the ramp-up frames.
   @Override
   public void copyBlend(final int frameCount, final int channelCount, final int outputIndex, final int rampDownIndex, final int rampUpIndex) {
      final float[] out = this.output;
      final float[] in = this.input;

      for (int ch = 0; ch < channelCount; ++ch) {
         int outPos = outputIndex * channelCount + ch;
         int upPos = rampUpIndex * channelCount + ch;
         int downPos = rampDownIndex * channelCount + ch;

         for (int k = 0; k < frameCount; ++k) {
            float down = in[downPos] * (frameCount - k);
            // Linear weights: at k=0 the output is the ramp-down sample; with frameCount 4 and k=1
            // it is (up + 3 * down) / 4.
            out[outPos] = (in[upPos] * k + down) / frameCount;
            outPos += channelCount;
            downPos += channelCount;
            upPos += channelCount;
         }
      }
   }

   @Override
   public void flush() {
      // With shortPeriodError at 0, isPeriodStable returns false until a new search runs.
      this.lastError = 0.0;
      this.shortPeriodError = 0.0;
      this.longPeriodError = 0.0;
   }

   @Override
   public int findAveragePeriod(final int minPeriod, final int maxPeriod) {
      return this.searchPeriod(this.averages, 0, minPeriod, maxPeriod);
   }

   @Override
   public int findPeriod(final int samplesToConsume, final int minPeriod, final int maxPeriod) {
      return this.searchPeriod(this.input, samplesToConsume, minPeriod, maxPeriod);
   }

   @Override
   public int getBytesPerSample() {
      return 4;
   }

   @Override
   public Object getInputData() {
      return this.input;
   }

   @Override
   public Object getOutputData() {
      return this.output;
   }

   @Override
   public Object getPeriodData() {
      return this.periodData;
   }

   @Override
   public void growInput(final int extraFrames) {
      // Replaces the array reference, so callers must fetch getInputData again after growing.
      this.input = this.resize(this.input, this.params.inputFrameCount, extraFrames);
   }

   @Override
   public void growOutput(final int extraFrames) {
      this.output = this.resize(this.output, this.params.outputFrameCount, extraFrames);
   }

   @Override
   public void growPeriod(final int extraFrames) {
      this.periodData = this.resize(this.periodData, this.params.pitchFrameCount, extraFrames);
   }

   // Linear interpolation between neighbouring pitch frames.
   @Override
   public void interpolate(final long oldRate, final int pitchFrame, final long newRate) {
      for (int channel = 0; channel < this.params.channelCount; channel++) {
         final int channels = this.params.channelCount;
         final int outIndex = this.params.outputFrameCount * channels + channel;
         final int inIndex = pitchFrame * channels + channel;
         final float left = this.periodData[inIndex];
         final float right = this.periodData[inIndex + channels];
         final long position = this.params.newRatePosition * oldRate;
         final int oldRatePosition = this.params.oldRatePosition;
         final long rightPosition = (oldRatePosition + 1) * newRate;
         final long ratio = rightPosition - position;
         // Always equals newRate, so the interpolation denominator is newRate. Example: newRate 4,
         // oldRatePosition 2, newRatePosition * oldRate = 10 gives ratio 2 and width 4, so the
         // output is the average of left and right.
         final long width = rightPosition - oldRatePosition * newRate;
         this.output[outIndex] = ((width - ratio) * right + ratio * left) / width;
      }
   }

   @Override
   public boolean isPeriodStable() {
      final double shortError = this.shortPeriodError;
      // Stable only when a short error exists, a previous period is set, the long error is no more
      // than three times the short error, and the short error exceeds 1.5 times the last committed
      // error.
      if (shortError != 0.0 && this.params.previousPeriod != 0) {
         if (this.longPeriodError > shortError * 3.0) {
            return false;
         }
         return !(shortError * 2.0 <= this.lastError * 3.0);
      }
      return false;
   }

   @Override
   public void readFrom(final ByteBuffer buffer, final int sizeInBytes) {
      final FloatBuffer floats = buffer.asFloatBuffer();
      // The float view starts at the buffer's current position and uses the buffer's byte order;
      // it copies sizeInBytes / 4 floats into input at inputFrameCount frames. The input must
      // already have room, so growInput comes first.
      floats.get(this.input, this.params.inputFrameCount * this.params.channelCount, sizeInBytes / 4);
      ((Buffer) buffer).position(buffer.position() + sizeInBytes);
   }

   @Override
   public void writeTo(final ByteBuffer buffer, final int frames) {
      final FloatBuffer floats = buffer.asFloatBuffer();
      floats.put(this.output, 0, this.params.channelCount * frames);
      // A view's put does not move the parent buffer, so its position is advanced here by the
      // bytes written.
      final int position = buffer.position();
      ((Buffer) buffer).position(frames * 4 * this.params.channelCount + position);
   }
}
