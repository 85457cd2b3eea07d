package unnamed

/** One step of a generated hashCode: adds a Boolean field's hash, then multiplies. */
object HashCodes {
    fun addBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
}
