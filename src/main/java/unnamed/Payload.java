/*
 * Pairs raw bytes with a content-type string; both fields are final.
 */
package unnamed;

public final class Payload {
    public final byte[] data;
    public final String contentType;

    public Payload(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }
}
