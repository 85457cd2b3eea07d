/*
 * Represents an ID3 PRIV frame with content equality. Two frames are equal when their owners are
 * equal and their byte arrays hold the same bytes. hashCode mixes the same two fields, starting at
 * 17 with multiplier 31, so it agrees with equals. toString shows only the id and owner, never the
 * data.
 */
package unnamed;

import androidx.media3.extractor.metadata.id3.Id3Frame;
import java.util.Arrays;
import java.util.Objects;

/** PRIV frame holding an owner and raw data. */
public final class PrivFrame extends Id3Frame {
  public final String owner;
  public final byte[] data;

  public PrivFrame(String owner, byte[] data) {
    super("PRIV");
    this.owner = owner;
    this.data = data;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Requires the exact same class, not just an Id3Frame.
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    PrivFrame other2 = (PrivFrame) other;
    return Objects.equals(owner, other2.owner) && Arrays.equals(data, other2.data);
  }

  @Override
  public final int hashCode() {
    int result = 17;
    result = 31 * result + (owner != null ? owner.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(data);
    return result;
  }

  @Override
  public final String toString() {
    return id + ": owner=" + owner;
  }
}
