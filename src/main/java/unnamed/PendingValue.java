/*
 * Mutable pair of a consumer and an int version, both public.
 */
package unnamed;

public final class PendingValue {
    public xh0 consumer;

    public int version;
}
