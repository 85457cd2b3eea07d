/*
 * Holds one shared, untyped ConcurrentHashMap in a public final field.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentRegistry {

  public final ConcurrentHashMap cache = new ConcurrentHashMap();
}
