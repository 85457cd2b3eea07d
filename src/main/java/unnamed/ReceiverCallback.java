package unnamed;

import androidx.core.util.Consumer;

public final class ReceiverCallback implements Consumer {

   public final int $id;
   public final ComponentHolder owner;

   public ReceiverCallback(final ComponentHolder holder, final int id) {
      super();
      this.$id = id;
      this.owner = holder;
   }

   @Override
   public final void accept(final Object object) {
      // Every id leads to the same noteStateNotSaved call; the id only picks the branch.
      switch (this.$id) {
         case 0:
            // Configuration changed
            this.owner.controller.noteStateNotSaved();
            break;
         default:
            // New intent received
            this.owner.controller.noteStateNotSaved();
      }
   }
}
