/*
 * Holds a single Wb0 instance, created at class load and shared statically.
 */
package unnamed;

public abstract class Defaults {
    public static final Wb0 sharedInstance = new Wb0();
}
