package unnamed;

public abstract class StateHolder2 {
   public final Ko0 isLoading;

   public abstract void addObserver(Observer observer);

   public abstract void close();

   public abstract Object getValue();

   public abstract void setValue(Object value);

   public StateHolder2() {
      // isLoading starts false for every holder.
      this.isLoading = SetupHelper.createSnapshotState(Boolean.FALSE);
   }
}
