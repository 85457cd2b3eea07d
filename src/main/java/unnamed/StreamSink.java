/*
 * Interface for sinks that can be both flushed and closed.
 */
package unnamed;

import java.io.Flushable;

public interface StreamSink extends AutoCloseable, Flushable {
}
