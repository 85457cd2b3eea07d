/*
 * Reads frames until the reader reports the end, then closes the connection with codes that
 * reflect how reading ended.
 */
package unnamed

import java.io.IOException
import okhttp3.internal.closeQuietly
import kotlin.jvm.functions.Function0

class ReaderLoop(
		val connection: ConnectionHandler,
		val reader: FrameReader,
) : Function0<Unit> {
	override fun invoke() {
		// These defaults survive only when a non-IO exception escapes, so such failures close with
		// INTERNAL_ERROR.
		var connectionCode: ErrorCode = ErrorCode.INTERNAL_ERROR
		var streamCode: ErrorCode = ErrorCode.INTERNAL_ERROR
		var failure: IOException? = null
		try {
			if (!reader.readFrame(
							true,
							this
					)
			) {
				throw IOException("Required SETTINGS preface not received")
			}

			while (reader.readFrame(
							false,
							this
					)
			) {
			}
			// On an orderly end the connection closes normally and open streams are cancelled.
			connectionCode = ErrorCode.NO_ERROR
			streamCode = ErrorCode.CANCEL
		} catch (e: IOException) {
			failure = e
			connectionCode = ErrorCode.PROTOCOL_ERROR
			streamCode = ErrorCode.PROTOCOL_ERROR
		} finally {
			connection.close(
					connectionCode,
					streamCode,
					failure
			)
			reader.closeQuietly()
		}
	}
}
