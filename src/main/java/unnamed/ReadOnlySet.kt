/*
 * Marker interface that adds no members to Kotlin's read-only Set interface.
 */
package unnamed

interface ReadOnlySet<E> : Set<E>
