/*
 * Takes a ContextMenuSource plus a coroutine continuation and returns an Object.
 */
package unnamed;

public interface Handler2 {
  Object handle(ContextMenuSource source, kotlin.coroutines.Continuation continuation);
}
