package unnamed

/**
 * Spec whose resolved form repeats the spec resolved from [clock] with [timeUnit];
 * millisecond values are converted to nanoseconds.
 */
class TimingPolicy(private val clock: DurationSpec, private val timeUnit: RepeatBehavior, private val timeout: Long) : MotionSpec {

    override fun resolve(writerJob: WriterJob): VectorizedMotionSpec {
        val animation = clock.resolve(writerJob)
        val offset = timeout
        val repeat = timeUnit
        val spec = RepeatingVectorizedSpec()
        spec.animation = animation
        spec.repeatBehavior = repeat

        val duration = animation.durationMillis
        val delay = animation.delayMillis

        // The time per iteration includes the delay: 100 ms delay plus 300 ms duration gives
        // 400_000_000 ns.
        spec.durationNanos = (delay + duration) * 1_000_000L
        // timeout serves as the initial offset, given in milliseconds.
        spec.initialOffsetNanos = offset * 1_000_000L
        return spec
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
