/*
 * Mutable start and end times in microseconds.
 */
package unnamed;

public final class TimeRange2 {
    public long endUs;
    public long startUs;

    public TimeRange2() {
        // The no-argument form sets both ends to Long.MIN_VALUE + 1, the value media3 uses as
        // C.TIME_UNSET.
        this.startUs = -9223372036854775807L;
        this.endUs = -9223372036854775807L;
    }

    public TimeRange2(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
