/*
 * Value wrapper around a SparseBooleanArray; equals and hashCode both delegate to the array, so
 * two wrappers are equal exactly when their arrays are.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class SparseFlags {
   public final SparseBooleanArray flags;

   public SparseFlags(SparseBooleanArray flags) {
      this.flags = flags;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      // The same reference returns true at once; null or any non-SparseFlags object is unequal.
      if (this != other) {
         if (!(other instanceof SparseFlags)) {
            result = false;
         } else {
            SparseFlags that = (SparseFlags)other;
            result = this.flags.equals(that.flags);
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.flags.hashCode();
   }
}
