package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedAnimationSpec
import androidx.compose.animation.core.VectorizedInfiniteRepeatableSpec

/**
 * Spec whose resolved form repeats the spec resolved from [clock] with [timeUnit];
 * millisecond values are converted to nanoseconds.
 */
class TimingPolicy(private val clock: DurationBasedAnimationSpec<Any?>, private val timeUnit: RepeatMode, private val timeout: Long) : AnimationSpec<Any?> {

    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedAnimationSpec<V> {
        val animation = clock.vectorize(converter)
        // The repeating spec's time per iteration includes the delay; timeout serves as the
        // initial offset, given in milliseconds.
        return VectorizedInfiniteRepeatableSpec(animation, timeUnit, StartOffset(timeout.toInt()))
    }

    override fun equals(other: Any?): Boolean {
        if (other is TimingPolicy) {
            // clock is compared with equals, but timeUnit by identity.
            return other.clock == this.clock && other.timeUnit === this.timeUnit &&
                    other.timeout == this.timeout
        }
        return false
    }

    override fun hashCode(): Int {
        var result = clock.hashCode()
        result = 31 * result + timeUnit.hashCode()
        result = 31 * result + timeout.hashCode()
        return result
    }
}
