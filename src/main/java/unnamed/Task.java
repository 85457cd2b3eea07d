/*
 * Cancellable work that yields a precomposed slot handle and reports when it is done.
 */
package unnamed;

public interface Task {
   androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle apply();

   void cancel();

   boolean handleEvent(ActionAdapter adapter);

   boolean isDone();
}
