/*
 * A string-keyed read-only map that also supplies a default value.
 */
package unnamed

interface ConfigMap : Map<String, Any?> {
  fun defaultValue(): Any?
}
