/*
 * Checked exception with a message; its public code field starts at zero.
 */
package unnamed;

public final class CodedException extends Exception {
    public int code;

    public CodedException(String errCode) {
        super(errCode);
    }
}
