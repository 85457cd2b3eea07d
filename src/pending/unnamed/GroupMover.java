/*
 * Moves a later sibling group in slots ahead of the current position. It hops count groups forward
 * from slots.t, copies that group's five-int records and its slots there, rebases the copied slot
 * positions and shifts the anchors that pointed into the old range.
 */
package unnamed;

import java.util.ArrayList;

/** Moves the group lying the given number of groups after the current one to the current position. */
public final class GroupMover extends MoveOperation {
  public GroupMover(int from, int to, int count) {
    super(from, to, count);
  }

  public static final GroupMover DEFAULT = new GroupMover(1, 0, 2);

  @Override
  public final void execute(
      KP composer,
      Jb applier,
      IG0 slots,
      ApplyContext manager,
      Scoped invalidateScopeOverride) {
    // composer.b(0) gives the number of groups to skip: zero moves nothing, and a negative value
    // fails.
    int count = composer.b(0);
    if (slots.n != 0) {
      Check.fail("Cannot move a group while inserting");
    }
    if (0 > count) {
      Check.fail("Parameter offset is out of bounds");
    }
    if (count == 0) {
      return;
    }
    int current = slots.t;
    int currentEnd = slots.v;
    int currentGroup = slots.u;
    int currentAddress = current;
    int countRemaining = count;
    // Each hop adds the int at offset 3 of the current record. Starting at 10 with sizes 3 then 4,
    // a count of 2 ends at 17; passing currentGroup fails.
    while (countRemaining > 0) {
      currentAddress += slots.b[5 * slots.r(currentAddress) + 3];
      if (currentAddress > currentGroup) {
        Check.fail("Parameter offset is out of bounds");
      }
      countRemaining--;
    }
    int groupLength = slots.b[5 * slots.r(currentAddress) + 3];
    int parentAddress = slots.g(slots.r(slots.t), slots.b);
    int anchor = slots.g(slots.r(currentAddress), slots.b);
    // aholder, and the red position taken from it, sit groupLength past currentAddress, the same
    // amount later passed to w.
    int aholder = currentAddress + groupLength;
    int red = slots.g(slots.r(aholder), slots.b);
    // capacity is the number of slots the group owns: the slot position at aholder minus the one
    // at its start.
    int capacity = red - anchor;
    slots.x(capacity, Math.max(slots.t - 1, 0));
    slots.w(groupLength);
    int[] rblack = slots.b;
    int raddr = 5 * slots.r(aholder);
    int rattrs = raddr + 5 * groupLength;
    ArrayUtils.copyRange(5 * slots.r(current), raddr, rattrs, rblack, rblack);
    if (capacity > 0) {
      Object[] slotArray = slots.c;
      int arrBStart = slots.h(anchor + capacity);
      int arrBEnd = slots.h(red + capacity);
      int arrCStart = arrBEnd - arrBStart;
      System.arraycopy(slotArray, arrBStart, slotArray, parentAddress, arrCStart);
    }
    // Copied records' slot positions are rebased by slotOffset, the distance the slots moved from
    // anchor + capacity down to parentAddress.
    int slotOffset = anchor + capacity - parentAddress;
    int insertEnd = slots.k;
    int insertStart = slots.l;
    int rstart = slots.c.length;
    int wBegin = slots.m;
    int slotIdx = current + groupLength;
    int key = current;
    while (key < slotIdx) {
      int r = slots.r(key);
      int ra = slots.g(r, rblack) - slotOffset;
      int validStart = wBegin < r ? 0 : insertEnd;
      int t = IG0.i(ra, validStart, insertStart, rstart);
      t = IG0.i(t, slots.k, slots.l, slots.c.length);
      rblack[5 * r + 4] = t;
      key++;
    }
    int rightB = aholder + groupLength;
    int size = slots.p();
    int indexB = SpanTableUtils.findIndex(slots.d, aholder, size);
    ArrayList<v3> list = new ArrayList<>();
    if (indexB >= 0) {
      // Collects and removes anchors from aholder onward, stopping at the first one outside
      // [aholder, rightB).
      while (indexB >= 0 && indexB < slots.d.size()) {
        v3 anchor2 = (v3) slots.d.get(indexB);
        int hash = slots.c(anchor2);
        if (hash < aholder || hash >= rightB) {
          break;
        }
        list.add(anchor2);
        slots.d.remove(indexB);
      }
    }
    // Anchors shift by current - aholder: with current 10 and aholder 21, position 23 becomes 12.
    int anchorShift = current - aholder;
    int listSize = list.size();
    int e = 0;
    while (e < listSize) {
      v3 anchor2 = list.get(e);
      int sum = slots.c(anchor2) + anchorShift;
      // Positions at or past slots.g are stored as -(size - sum): size 100 and sum 60 give -40.
      if (sum >= slots.g) {
        anchor2.a = -(size - sum);
      } else {
        anchor2.a = sum;
      }
      int sumBit2 = SpanTableUtils.findIndex(slots.d, sum, size);
      slots.d.add(sumBit2, anchor2);
      e++;
    }
    if (slots.I(aholder, groupLength)) {
      Check.fail("Unexpectedly removed anchors");
    }
    int groupEnd = slots.u;
    slots.m(currentEnd, groupEnd, current);
    // Skipped when the group owns no slots, matching the copy guard above.
    if (capacity > 0) {
      slots.J(anchor + capacity, capacity, aholder - 1);
    }
  }
}
