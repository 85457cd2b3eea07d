package unnamed

/**
 * The generated equals still compares only type and enabled.
 */
data class ChannelStatus(
    val type: ChannelType,
    val enabled: Boolean
) {
    // The connected flag is always reported as true
    override fun hashCode(): Int = HashCodes.addBoolean(type.hashCode() * 31, 31, enabled) + true.hashCode()

    /**
     * Matches hashCode by always reporting connected as true.
     */
    override fun toString(): String = "ChannelStatus(type=$type, enabled=$enabled, connected=true)"
}
