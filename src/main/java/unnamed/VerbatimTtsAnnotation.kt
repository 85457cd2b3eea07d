/*
 * Text annotation that carries one verbatim string; as a data class it compares and hashes by that
 * string.
 */
package unnamed

data class VerbatimTtsAnnotation(val verbatim: String) : TextAnnotation {
}
