/*
 * Describes a bounded cache by minimum size, maximum size and eviction policy. Both factory
 * methods build a fresh BoundedCache from these values, and equality compares all three.
 */
package unnamed

class CacheSpec(
	val minSize: Int,
	val maxSize: Int,
	val policy: EvictionPolicy) : CacheFactory {
	/**
	 * The writerJob argument is not used.
	 */
	override fun create(writerJob: WriterJob): Cache =
		BoundedCache(minSize, maxSize, policy)

	override fun createDefault(): BaseCache =
		BoundedCache(minSize, maxSize, policy)

	override fun equals(other: Any?): Boolean {
		if (other is CacheSpec) {
			return other.minSize == minSize && other.maxSize == maxSize && other.policy == policy
		}
		return false
	}

	override fun hashCode(): Int {
		var result = minSize
		result = 31 * result + policy.hashCode()
		result = 31 * result + maxSize
		return result
	}
}
