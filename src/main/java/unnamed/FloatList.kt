/*
 * Holds floats in a growable array where only the first count slots are live, and toArray copies
 * exactly those slots.
 */
package unnamed

import java.util.Arrays

class FloatList : PrimitiveList() {
   lateinit var values: FloatArray

   @JvmField
   var count = 0

   override fun toArray(): Any {
      return Arrays.copyOf(this.values, this.count);
   }

   override fun ensureCapacity(minCapacity: Int) {
      var minCapacity = minCapacity
      if (this.values.size < minCapacity) {
         // Growth at least doubles: size 4 with a request for 5 gives 8.
         minCapacity = if (this.values.size * 2 > minCapacity) this.values.size * 2 else minCapacity
         this.values = Arrays.copyOf(this.values, minCapacity)
      }
   }

   override fun size(): Int {
      return this.count;
   }
}
