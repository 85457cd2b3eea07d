package unnamed

/**
 * Equality and hashCode use both imageVector and configFlags.
 */
data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int
    )
