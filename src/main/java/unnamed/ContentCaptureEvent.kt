/*
 * Value type with generated equality over an id, a timestamp, a type and a nullable structure.
 */
package unnamed

data class ContentCaptureEvent(
	val id: Int,
	val timestamp: Long,
	val type: ContentCaptureEventType,
	val structureCompat: StructureCompat?
)
