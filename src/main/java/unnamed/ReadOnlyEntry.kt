package unnamed

/**
 * Map entry with a fixed key and value. With kind 0, equality, hash and text follow the Map.Entry
 * form: any entry with equal key and value is equal, and the hash and text are built from key and
 * value. Any other kind falls back to identity behaviour from Any.
 */
open class ReadOnlyEntry : Map.Entry<Any?, Any?> {
    val kind: Int
    final override val key: Any?
    final override val value: Any?

    constructor(kind: Int, key: Any?, value: Any?) {
        this.kind = kind
        this.key = key
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        return when (this.kind) {
            0 -> other is Map.Entry<*, *> && other.key == this.key && other.value == this.value
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (this.kind) {
            0 -> {
                val i = key?.hashCode() ?: 0
                val value = this.value
                // A null key or value contributes 0, so an entry whose key and value are both null
                // hashes to 0.
                i xor ((value?.hashCode()) ?: 0)
            }
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            0 -> "${this.key}=${this.value}"
            else -> super.toString()
        }
    }
}
