/*
 * Implements BY by holding a single oD reference set at construction.
 */
package unnamed;

public final class OwnerWrapper implements BY {
    public final oD owner;

    public OwnerWrapper(oD owner) {
        this.owner = owner;
    }
}
