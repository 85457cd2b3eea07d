/*
 * Turns a map into an encoded byte payload and exposes its content type and entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public interface PayloadEncoder {
    ArrayList getEntries();

    byte[] encode(HashMap hashMap);

    String getContentType();
}
