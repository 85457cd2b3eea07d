/*
 * Measure policy with two modes. Mode 0 sets a layout direction on an Os0 and lays out an empty 0
 * by 0 node. Any other mode splits the children by whether j() returns a VQ0. Non-VQ0 children are
 * measured to rectangles from a supplier and placed at their rounded top-left, and VQ0 children
 * are measured by FileUtils.q with the primary function. Both lists then go to an Ov0 placement
 * block sized from the constraints.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class LayoutMeasurer implements MeasurePolicy {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public LayoutMeasurer(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final MeasureResult measure_3p2s80s(MeasureScope $this$Layout, List measurables, long constraints) {
        switch (this.mode) {
            case 0: {
                ((Os0) this.primary).setParentLayoutDirection((LayoutDirection) this.secondary);
                return MeasureScope.layout($this$Layout, 0, 0, NodeSetterBlock.p);
            }
            default: {
                int size = measurables.size();
                ArrayList<ya0> nonVq = new ArrayList<>(size);
                Collection collection = (Collection) measurables;
                int count = collection.size();
                // The first pass keeps non-VQ0 children in order, because a child's index here
                // must match the index of its rectangle in positions.
                for (int i = 0; i < count; i++) {
                    Object element = measurables.get(i);
                    if (!(((ya0) element).j() instanceof VQ0)) {
                        nonVq.add((ya0) element);
                    }
                }
                // In this mode secondary supplies the rectangles; a null list means no positioned
                // child is placed, and placeableList stays null.
                List positions = (List) ((Function0) this.secondary).invoke();
                ArrayList placeableList;
                if (positions != null) {
                    int positionSize = positions.size();
                    placeableList = new ArrayList<>(positionSize);
                    int positionCount = ((Collection) positions).size();
                    // Rectangles are matched to nonVq by index, so positions must be no longer
                    // than that list or get(i) throws; a null rectangle skips its child.
                    for (int i = 0; i < positionCount; i++) {
                        BoundsData s = (BoundsData) positions.get(i);
                        Pair2 placeable;
                        if (s != null) {
                            ya0 measurable = nonVq.get(i);
                            // Sizes are floored and positions rounded: a rectangle from 10.4 to
                            // 110.9 gives a width of 100 and an x of 10.
                            int width = (int) (float) Math.floor(s.right - s.left);
                            Placeable measured = measurable.e(ys.b(width, (int) (float) Math.floor(s.bottom - s.top), 5));
                            int x = Math.round(s.left);
                            int y = Math.round(s.top);
                            // x in the high and y in the low 32 bits
                            placeable = new Pair2(measured, new ValueEquality((long) x << 32 | y & 0xffffffffL));
                        } else {
                            placeable = null;
                        }
                        if (placeable != null) {
                            placeableList.add(placeable);
                        }
                    }
                } else {
                    placeableList = null;
                }
                int size2 = measurables.size();
                ArrayList<ya0> vqMeasurables = new ArrayList<>(size2);
                int count2 = collection.size();
                // The second pass collects the VQ0 children, again in their original order.
                for (int i = 0; i < count2; i++) {
                    Object element2 = measurables.get(i);
                    if (((ya0) element2).j() instanceof VQ0) {
                        vqMeasurables.add((ya0) element2);
                    }
                }
                ArrayList vqPlaceables = FileUtils.q(vqMeasurables, (Function0) this.primary);
                // The layout's width and height come from ws.h and ws.g of the incoming
                // constraints, and Ov0 receives both lists, the first possibly null.
                return MeasureScope.layout($this$Layout, ws.h(constraints), ws.g(constraints), new Ov0(9, placeableList, vqPlaceables));
            }
        }
    }
}
