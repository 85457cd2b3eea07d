package unnamed;

/**
 * Closeable that can be failed with a throwable, report that throwable, and be cancelled.
 */
public interface ErrorSink extends Closeable2 {
    void fail(Throwable throwable);
    Throwable getError();
    void cancel();
}
