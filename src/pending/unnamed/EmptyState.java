/*
 * State with no handler list that records only whether it is active. getList returns null in every
 * case, and toString builds Empty{ followed by Active or New and a closing brace.
 */
package unnamed;

public final class EmptyState implements NodeListOwner {
   public final boolean active;

   public EmptyState(boolean active) {
      this.active = active;
   }

   @Override
   public final HandlerList getList() {
      return null;
   }

   @Override
   public final boolean isActive() {
      return this.active;
   }

   @Override
   public final String toString() {
      String label;
      if (this.active) {
         label = "Active";
      } else {
         label = "New";
      }

      return TextUtilsEx.appendStringChar(new StringBuilder("Empty{"), label, '}');
   }
}
