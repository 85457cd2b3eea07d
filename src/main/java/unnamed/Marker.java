/*
 * Adds no members to BaseMarker and acts only as a distinct type.
 */
package unnamed;

public interface Marker extends BaseMarker {
}
