/*
 * IOException that carries any throwable as its cause.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIoException extends IOException {
   public WrappedIoException(Throwable cause) {
      super(cause);
   }
}
