/*
 * Decodes a stream of JSON values one by one. Each next call builds a fresh EK0 over the shared
 * json and lexer in V11.OBJ mode and decodes one value with deserializer, while hasNext only peeks
 * at the lexer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class JsonArrayIterator(
    val json: zZ,
    val lexer: mv0,
    val deserializer: KSerializer<Any?>
) : Iterator<Any?> {
    // Token 10 marks the end of the input.
    override fun hasNext(): Boolean {
        return lexer.y() != 10
    }

    override fun next(): Any? {
        val mode = V11.OBJ
        val descriptor = deserializer.descriptor
        return EK0(json, mode, lexer, descriptor).g(deserializer)
    }

    /**
     * The iterator is read-only, so removal always throws.
     */
    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
