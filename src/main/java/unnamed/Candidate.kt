/*
 * Value holder for a key, channel, `to` and mtime, with equality and hashing over all four fields.
 */
package unnamed

class Candidate(
    val mtime: Long,
    val key: String,
    val channel: String,
    val to: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Candidate) return false
        if (key != other.key) return false
        if (channel != other.channel) return false
        if (to != other.to) return false
        return mtime == other.mtime
    }

    /**
     * Hashes the same four fields that equals compares, so equal candidates always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = result * 31 + channel.hashCode()
        result = result * 31 + to.hashCode()
        result = result * 31 + mtime.hashCode()
        return result
    }

    override fun toString(): String = "Candidate(key=$key, channel=$channel, to=$to, mtime=$mtime)"
}
