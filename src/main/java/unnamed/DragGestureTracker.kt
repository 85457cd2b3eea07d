/*
 * Keeps per-gesture state for owner and reuses its state objects across gestures. beginDrag,
 * resetState and beginFling each install one of them as activeState. recordVelocitySample feeds
 * each step to velocityTracker with a running offset, keeps a three-slot ring of recent packed
 * values, and posts a repacked result to owner.X0 when the step's axis component exceeds 2 in
 * magnitude. completeDrag creates the tracker if needed, feeds the final step, clears the offset
 * and the ring, and posts a VC value when owner.z returns true.
 */
package unnamed

import java.util.ArrayList

class DragGestureTracker(val owner: mD) {

    var dragState: SW? = null
    var flingState: VW? = null
    var dragTracker: UW? = null
    var flingTracker: TW? = null
    var activeState: DragDetectionState? = null
    var velocityTracker: O31? = null
    var pointerState: lS0? = null
    // Packed offset; 9205357640488583168 (both halves NaN) means not yet known.
    var lastTimestamp = 9205357640488583168L
    /**
     * Each buffer starts with an empty list in b. For sampleBuffer, a is the next slot to
     * overwrite once the list holds three entries.
     */
    val velocityBuffer = YW().apply { b = ArrayList() }
    val sampleBuffer = YW().apply { b = ArrayList() }
    /**
     * Sum of the deltas between successive readings of qA.f(owner).d(0L). It is passed with every
     * feed to tO0.l and reset in completeDrag.
     */
    var accumulatedOffset = 0L

    companion object {
        fun beginDrag(tracker: DragGestureTracker, p: QW, q: Long, b: Long = 0L) {
            // An existing dragTracker is reused, so repeated drags allocate one object. Its fields
            // are overwritten below either way.
            val drag = tracker.dragTracker ?: UW().apply {
                this.p = null
                this.q = Long.MAX_VALUE
                r = false
            }
            tracker.dragTracker = drag
            val e = tracker.pointerState
            val x = tracker.owner
            // On the first call a new lS0 is built from owner.q and 2, and the b argument is not
            // stored. Later calls update a and b in place.
            if (e == null) {
                tracker.pointerState = lS0(x.q, 2)
            } else {
                e.a = x.q
                e.b = b
            }
            drag.p = p
            drag.q = q
            drag.r = false
            tracker.activeState = drag
        }
    }

    /**
     * Reuses dragState, creating it once, and resets p to NotInitialized and q to false before
     * making it the active state.
     */
    fun resetState() {
        var state = dragState
        if (state == null) {
            val rw = RW.NotInitialized
            state = SW()
            dragState = state
            state.p = rw
            state.q = false
        }
        state.p = RW.NotInitialized
        state.q = false
        activeState = state
    }

    /**
     * Reuses flingTracker, creating it once, and zeroes s.b before installing the tracker as the
     * active state.
     */
    fun beginFling(p: QW, q: Long, s: lS0) {
        var f = flingTracker
        if (f == null) {
            f = TW()
            f.p = null
            f.q = Long.MAX_VALUE
            flingTracker = f
        }
        f.p = p
        f.q = q
        s.b = 0L
        activeState = f
    }

    /**
     * recordVelocitySample calls this, so velocityTracker must be set, by completeDrag or
     * directly, before any step passes the threshold.
     */
    fun requireVelocityTracker(): O31 {
        return velocityTracker ?: throw IllegalArgumentException("Velocity Tracker not initialized.")
    }

    fun recordVelocitySample(qw: QW, pw: PW, l: Long) {
        val x = owner
        val f = qA.f(x)
        val timestamp = f.d(0L)
        // The first reading is only stored. Later readings add to the offset only when they differ
        // from the previous one.
        if (!qj0.b(lastTimestamp, 9205357640488583168L) && !qj0.b(timestamp, lastTimestamp)) {
            val delta = qj0.d(timestamp, lastTimestamp)
            accumulatedOffset = qj0.e(accumulatedOffset, delta)
        }
        lastTimestamp = timestamp
        val orientation = x.q!!
        // l packs two float bit patterns, one in the high 32 bits and one in the low 32 bits, and
        // a Vertical owner reads the low half. For example, a low half of 3.5f passes the 2.0f
        // threshold, while 1.5f records nothing.
        val velocityComponent = if (orientation == bn0.Vertical) l and 0xffffffffL else l shr 32
        if (Math.abs(Float.fromBits(velocityComponent.toInt())) > 2.0f) {
            tO0.l(requireVelocityTracker(), qw, x.q, pw, velocityBuffer, accumulatedOffset)
            val sampleBuf = sampleBuffer
            val samples = sampleBuf.b
            // The first three samples are appended. After that, slot a is overwritten and a
            // advances 0, 1, 2, then wraps to 0 below.
            if (samples.size == 3) {
                samples[sampleBuf.a++] = qj0(l)
            } else {
                samples.add(qj0(l))
            }
            if (sampleBuf.a == 3) {
                sampleBuf.a = 0
            }
            val xComponents = ArrayList<Float>(samples.size)
            for (sample in samples) {
                xComponents.add(Float.fromBits((sample.a shr 32).toInt()))
            }
            val medianX = jo.y0(xComponents).toFloat()
            val yComponents = ArrayList<Float>(samples.size)
            for (sample in samples) {
                yComponents.add(Float.fromBits(sample.a.toInt()))
            }
            val medianY = jo.y0(yComponents).toFloat()
            // Repacks the two results in the same layout as l, with the x-derived bits high and
            // the y-derived bits low.
            val newLockString = (medianY.toRawBits().toLong() and 0xffffffffL) or (medianX.toRawBits().toLong() shl 32)
            x.X0(UC(newLockString, true))
        }
    }

    fun completeDrag(qw: QW, qw1: QW, pw: PW, l: Long) {
        if (velocityTracker == null) {
            // Created lazily on the first completed drag, then reused for later drags.
            velocityTracker = O31(17)
        }
        val velTracker = requireVelocityTracker()
        val x = owner
        tO0.l(velTracker, qw, x.q, pw, velocityBuffer, accumulatedOffset)
        // Zeroed after the final feed, which uses the same offset as the drag's earlier samples, so
        // this drag does not shift the next one.
        accumulatedOffset = 0L
        val targetVel = tO0.S(qw1, x.q, pw)
        val primaryVel = qj0.d(targetVel, l)
        if (x.z.invoke(xs0(1)) as Boolean) {
            // The timestamp is refreshed only when owner.z accepts xs0(1).
            lastTimestamp = qA.f(x).d(0L)
            val vcString = VC(primaryVel)
            x.X0(vcString)
        }
        // Emptying the ring means the next drag starts with no carried-over samples.
        val sampleBuf = sampleBuffer
        sampleBuf.a = 0
        sampleBuf.b.clear()
    }
}
