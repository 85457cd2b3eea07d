/*
 * Fixed-size segment of a linked segment structure whose id and prev go to Segment; each slot's
 * state lives in an AtomicReferenceArray of SEGMENT_SIZE entries. clearSlot ignores the context,
 * writes the CANCELLED marker, then lets the base class count the cleaned slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends Segment {
   public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
   }

   @Override
   public int getSegmentSize() {
      return SemaphoreConstants.SEGMENT_SIZE;
   }

   @Override
   public void clearSlot(int slot, CoroutineContext context) {
      this.slots.set(slot, SemaphoreConstants.CANCELLED);
      this.onSlotCleaned();
   }

   @Override
   public String toString() {
      return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
   }
}
