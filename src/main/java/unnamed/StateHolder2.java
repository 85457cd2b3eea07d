/*
 * Abstract value holder whose subclasses supply observer registration, closing and value access;
 * the base only creates the isLoading state.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class StateHolder2 {
   public final MutableState isLoading;

   public abstract void addObserver(Observer observer);

   public abstract void close();

   public abstract Object getValue();

   public abstract void setValue(Object value);

   public StateHolder2() {
      // Starts at false, and structural equality means writing an equal Boolean does not count as
      // a change.
      this.isLoading = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
   }
}
