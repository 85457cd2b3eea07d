package unnamed

import java.io.EOFException

object SourceLineReader {

  /**
   * Lowercase hex digits, stored as UTF-8 bytes.
   */
  @JvmField
  val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

  /** Reads the text before [limit] and skips the line break; a CR just before [limit] is dropped too. */
  @JvmStatic
  @Throws(EOFException::class)
  fun readLine(limit: Long, source: ByteSource): String {
    // A limit of 0 is an empty line. The check is skipped so no byte at index -1 is read.
    if (limit > 0) {
      val scanLength = limit - 1;
      // Example: for "ab\r\n" with limit 3, byte 2 is CR, so "ab" is returned and both CR and LF
      // are skipped.
      if (source[scanLength] == 13.toByte()) {
        val s = source.readString(scanLength, Charsets.UTF_8);
        source.skip(2);
        return s;
      }
    }
    val s = source.readString(limit, Charsets.UTF_8);
    source.skip(1);
    return s;
  }
}
