/*
 * Republishes a child source's timeline as a ClipTimeline clipped to clipDuration from the child's
 * default position. createPeriod wraps child periods in ClipChild with the current absolute window
 * bounds. A ClipException is stored, handed to every child and rethrown by maybeThrowError until
 * releaseSource clears it.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

/** Exposes a clipped part of the wrapped source's timeline. */
public final class ClippingWrapper extends ForwardingSource {

  public final long clipDuration;
  public final ArrayList<ClipChild> children;
  public final WindowHolder window;

  public ClipException pendingError;
  public ClipTimeline currentPeriod;

  public long windowStart;
  public long windowEnd;

  public final boolean relaxed;

  public ClippingWrapper(ClipConfig clip) {
    super(clip.source);
    clipDuration = clip.duration;
    relaxed = clip.relaxed;
    children = new ArrayList<>();
    window = new WindowHolder();
  }

  @Override
  public final void onChildTimelineChanged(KR0 timeline) {
    // After an error, timeline changes are ignored, so the stored error stays the one reported.
    if (pendingError != null) {
      return;
    }
    updateClip(timeline);
  }

  public final void updateClip(KR0 timeline) {
    timeline.n(0, window);
    long defaultPositionUs = window.positionUs;

    ClipTimeline clipTimeline = currentPeriod;
    long startUs;
    long endUs;
    // Long.MIN_VALUE stands for an open end.
    if (clipTimeline != null && !children.isEmpty()) {
      // With live periods the absolute window is kept and rebased: windowStart 5,000,000 at
      // default position 2,000,000 gives startUs 3,000,000.
      startUs = windowStart - defaultPositionUs;
      endUs = clipDuration == Long.MIN_VALUE ? Long.MIN_VALUE : windowEnd - defaultPositionUs;
    } else {
      // Otherwise the clip restarts at the default position: position 2,000,000 and duration
      // 10,000,000 give windowStart 2,000,000 and windowEnd 12,000,000.
      startUs = 0;
      endUs = clipDuration;
      windowStart = defaultPositionUs;
      windowEnd =
          clipDuration == Long.MIN_VALUE ? Long.MIN_VALUE : defaultPositionUs + clipDuration;
      // Pass the new window bounds to the existing children.
      for (int i = 0; i < children.size(); i++) {
        ClipChild child = children.get(i);
        child.startUs = windowStart;
        child.endUs = windowEnd;
      }
    }
    try {
      clipTimeline = currentPeriod = new ClipTimeline(timeline, startUs, endUs);
    } catch (ClipException e) {
      // refreshTimeline is skipped, so listeners keep the last good clipped timeline.
      pendingError = e;
      for (int i = 0; i < children.size(); i++) {
        ClipChild child = children.get(i);
        child.error = pendingError;
      }
      return;
    }
    refreshTimeline(clipTimeline);
  }

  @Override
  public final Bb0 createPeriod(
      Gb0 id, AO0 allocator, long startPositionUs) {
    Bb0 child =
        childSource.createPeriod(id, allocator, startPositionUs);
    ClipChild clippingPeriod =
        new ClipChild(child, relaxed, windowStart, windowEnd);
    children.add(clippingPeriod);
    return clippingPeriod;
  }

  @Override
  public final void maybeThrowError() {
    try {
      ClipException error = this.pendingError;
      if (error != null) {
        throw error;
      }
      super.maybeThrowError();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void releasePeriod(Bb0 mediaPeriod) {
    // checkState throws if the period is not in children.
    Preconditions.checkState(children.remove(mediaPeriod));
    childSource.releasePeriod(((ClipChild) mediaPeriod).period);
    // With no periods left, updateClip takes the reset branch and moves the window to the latest
    // default position. checkNotNull throws if no clip timeline was built.
    if (children.isEmpty()) {
      updateClip(Preconditions.checkNotNull(currentPeriod).timeline);
    }
  }

  @Override
  public final void releaseSource() {
    super.releaseSource();
    pendingError = null;
    currentPeriod = null;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
