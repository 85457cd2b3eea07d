package unnamed;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/** InputStream that reads data from a {@link Decoder2}, opening it on first read. */
public final class SourceInputStream extends InputStream {

  public final byte[] singleByte;

  public boolean started;
  public boolean closed;
  public final Decoder2 source;
  public final Options options;

  public SourceInputStream(Decoder2 source, Options options) {
    this.started = false;
    this.closed = false;
    this.source = source;
    this.options = options;
    this.singleByte = new byte[1];
  }

  @Override
  public final int read() throws UnsupportedEncodingException, DecoderError, ReadError {
    // Masking maps the byte to 0..255, so 0xFF returns 255 rather than -1, which would mean end of
    // stream.
    return read(singleByte, 0, singleByte.length) == -1 ? -1 : singleByte[0] & 0xff;
  }

  @Override
  public final int read(byte[] b) throws UnsupportedEncodingException, DecoderError, ReadError {
    return read(b, 0, b.length);
  }

  @Override
  public final int read(byte[] b, int offset, int length)
      throws UnsupportedEncodingException, DecoderError, ReadError {
    // Reading after close throws IllegalStateException.
    Preconditions.checkState(!closed);
    // Opens the source lazily on the first read. If open throws, started stays false and the next
    // read tries again.
    if (!started) {
      source.open(options);
      started = true;
    }
    int read = source.read(b, offset, length);
    if (read == -1) return -1;
    return read;
  }

  @Override
  public final void close() throws CloseError, ParseError, StreamError, ResourceError, StateError {
    // Repeated calls do nothing. If source.close throws, closed stays false.
    if (!closed) {
      source.close();
      closed = true;
    }
  }
}
