/*
 * Iterates the elements of one top-level JSON array, decoding each element on demand with the
 * given deserializer. It also checks that nothing but the end of input follows the closing
 * bracket.
 */
package unnamed

import kotlinx.serialization.KSerializer

class ArrayStreamIterator<T>(
	private val json: JsonSerializerHolder,
	private val lexer: JsonLexer,
	private val deserializer: KSerializer<T>
) : Iterator<T> {
	private var finished = false
	private var first = true
	override fun hasNext(): Boolean {
		if (finished) return false

		// Token 9 ends an array, 8 starts one and 10 marks the end of input.
		when {
			lexer.peekNextToken() == 9.toByte() -> {
				finished = true
				lexer.consumeToken(9.toByte())
				// After the closing bracket only end of input may follow, and a second array gets
				// its own error message.
				if (lexer.peekNextToken() != 10.toByte()) {
					if (lexer.peekNextToken() == 8.toByte())
						lexer.fail("There is a start of the new array after the one parsed to sequence. " +
							"ARRAY_WRAPPED mode doesn't merge consecutive arrays.\n" +
							"If you need to parse a stream of arrays, please use WHITESPACE_SEPARATED mode instead.")
					lexer.expectEof()
				}
				return false
			}
			lexer.peekNextToken() == 10.toByte() -> {
				if (!finished) {
					lexer.expectToken(9.toByte(), true)
				}
				return true
			}
			else -> return true
		}
	}

	override fun next(): T {
		if (first)
			first = false
		else
			lexer.consumeChar(',')
		return StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.descriptor).decodeSerializableValue(deserializer)
	}
}
