/*
 * Closeable contract to record a failure, read it back and cancel.
 */
package unnamed;

import java.io.Closeable;

public interface ErrorSink extends Closeable {
    void fail(Throwable throwable);
    Throwable getError();
    void cancel();
}
