/*
 * Adapts a DataSource to InputStream. The source is opened with options on the first read and
 * closed once on close. The single-byte read goes through the array read.
 */
package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;

/** InputStream that reads data from a {@link DataSource}, opening it on first read. */
public final class SourceInputStream extends InputStream {

  public final byte[] singleByte;

  public boolean started;
  public boolean closed;
  public final DataSource source;
  public final DataSpec options;

  public SourceInputStream(DataSource source, DataSpec options) {
    this.started = false;
    this.closed = false;
    this.source = source;
    this.options = options;
    this.singleByte = new byte[1];
  }

  @Override
  public final int read() throws IOException {
    // Masks the byte to 0..255 so a 0xFF byte is not mistaken for -1.
    return read(singleByte, 0, singleByte.length) == -1 ? -1 : singleByte[0] & 0xff;
  }

  @Override
  public final int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public final int read(byte[] b, int offset, int length)
      throws IOException {
    // Reading after close throws IllegalStateException.
    Preconditions.checkState(!closed);
    if (!started) {
      source.open(options);
      // started is set only after open returns, so a failed open is retried on the next read.
      started = true;
    }
    int read = source.read(b, offset, length);
    if (read == -1) return -1;
    return read;
  }

  @Override
  public final void close() throws IOException {
    // Repeated close calls close the source only once.
    if (!closed) {
      source.close();
      closed = true;
    }
  }
}
