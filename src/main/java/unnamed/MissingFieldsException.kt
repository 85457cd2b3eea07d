/*
 * An UnknownIndexException that also carries the names of the missing fields.
 */
package unnamed

public class MissingFieldsException(public val missingFields: List<String>, message: String?, cause: MissingFieldsException?): UnknownIndexException(message, cause)
