/*
 * Window-insets callback that reduces insets by how far a container's content sits inside the
 * container's edges. kind picks the container type. With 0 the container is treated as an LX0:
 * static insets are delegated to its l method, and animation bounds are measured through Compose
 * layout coordinates. Any other value treats it as a qB and measures the gaps between it and its
 * first child view. Negative gaps are clamped to zero, and nothing changes when all four gaps are
 * zero. applyInsetsToBounds applies the same gaps to both Insets held in a
 * WebViewMonitorCacheHandler.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class InsetsListener extends Xl {
    public final int kind;
    public final ViewGroup container;

    public InsetsListener(ViewGroup container, int kind) {
        super(1);
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets, List list) {
        switch (this.kind) {
            case 0: {
                return ((LX0) this.container).l(insets);
            }
            default: {
                qB qBView = (qB) this.container;
                // When l is set on the qB, no adjustment is made and the insets pass through
                // unchanged.
                if (!qBView.l) {
                    View pageWrapper = qBView.getChildAt(0);
                    // Left and top gaps are the child's position; right and bottom gaps are the
                    // parent's size minus the child's far edge, each clamped at 0. Example: a
                    // parent 1080 wide with a child spanning 40 to 1000 gives l 40 and r 80.
                    int l = Math.max(0, pageWrapper.getLeft());
                    int t = Math.max(0, pageWrapper.getTop());
                    int r = Math.max(0, qBView.getWidth() - pageWrapper.getRight());
                    int b = Math.max(0, qBView.getHeight() - pageWrapper.getBottom());
                    // When all gaps are zero, the very same insets object is returned.
                    if (l != 0 || t != 0 || r != 0 || b != 0) {
                        insets = insets.a.n(l, t, r, b);
                    }
                }
                return insets;
            }
        }
    }

    @Override
    public final WebViewMonitorCacheHandler applyInsetsToBounds(Q01 runningAnimation, WebViewMonitorCacheHandler insetsCompat) {
        switch (this.kind) {
            case 0: {
                LX0 owner = (LX0) this.container;
                vX coordinates = owner.H.O.c;
                // The bounds are adjusted only while c0.n is set on the coordinates; otherwise
                // they are returned untouched.
                if (coordinates.c0.n) {
                    // J is applied to the zero offset, and the rounded result is unpacked from its
                    // high (x) and low (y) halves into the left and top gaps.
                    long origin = coordinates.J(0L);
                    long rounded = ComposeUtils.roundOffset(origin);
                    int i = (int) (rounded >> 32);
                    if (i < 0) {
                        i = 0;
                    }
                    int i2 = (int) (rounded & 4294967295L);
                    if (i2 < 0) {
                        i2 = 0;
                    }
                    // The content size is packed with the width in the high half and the height in
                    // the low half; i3 keeps the height.
                    long sizePackedInt = ContextUtils.contentSize(coordinates).packed();
                    int i3 = (int) (sizePackedInt & 4294967295L);
                    // The far corner of the size c is mapped with J like the origin, so the right
                    // and bottom gaps are the content size minus the rounded position of that
                    // corner.
                    long size = coordinates.c;
                    // the integer size converted to a packed float offset
                    long bottomRight = coordinates.J((long) Float.floatToRawIntBits((int) (size >> 32)) << 32
                            | Float.floatToRawIntBits((int) (size & 4294967295L)) & 4294967295L);
                    long rounded2 = ComposeUtils.roundOffset(bottomRight);
                    // Example: a content width of 1080 and a mapped right edge at 1040 give a
                    // right gap of 40; a negative difference is clamped to 0.
                    int i4 = ((int) (sizePackedInt >> 32)) - ((int) (rounded2 >> 32));
                    if (i4 < 0) {
                        i4 = 0;
                    }
                    int i5 = i3 - ((int) (rounded2 & 4294967295L));
                    if (i5 < 0) {
                        i5 = 0;
                    }
                    if (i != 0 || i2 != 0 || i4 != 0 || i5 != 0) {
                        // Builds a new holder with tag 21 and reduces both held Insets by the same
                        // four gaps.
                        insetsCompat = new WebViewMonitorCacheHandler(21, InsetsUtils.insetBy((Insets) insetsCompat.data, i, i2, i4, i5), InsetsUtils.insetBy((Insets) insetsCompat.extra, i, i2, i4, i5));
                    }
                }
                return insetsCompat;
            }
            default: {
                qB qBView = (qB) this.container;
                if (!qBView.l) {
                    View pageWrapper = qBView.getChildAt(0);
                    int l = Math.max(0, pageWrapper.getLeft());
                    int t = Math.max(0, pageWrapper.getTop());
                    int r = Math.max(0, qBView.getWidth() - pageWrapper.getRight());
                    int b = Math.max(0, qBView.getHeight() - pageWrapper.getBottom());
                    if (l != 0 || t != 0 || r != 0 || b != 0) {
                        // Insets.of bundles the gaps, and both held Insets are then reduced by
                        // them, as in kind 0.
                        Insets offsetInsets = Insets.of(l, t, r, b);
                        insetsCompat = new WebViewMonitorCacheHandler(21, WindowInsetsCompat.insetBy((Insets) insetsCompat.data, offsetInsets.left, offsetInsets.top, offsetInsets.right, offsetInsets.bottom), WindowInsetsCompat.insetBy((Insets) insetsCompat.extra, offsetInsets.left, offsetInsets.top, offsetInsets.right, offsetInsets.bottom));
                    }
                }
                return insetsCompat;
            }
        }
    }
}
