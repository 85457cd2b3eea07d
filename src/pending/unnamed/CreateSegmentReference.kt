package unnamed

/**
 * Reference to createSegment: builds the segment that follows [prev] in the same channel.
 */
object CreateSegmentReference : (Long, ChannelSegment) -> ChannelSegment {
    /**
     * prev must belong to a channel; a null channel throws NullPointerException here.
     */
    override fun invoke(id: Long, prev: ChannelSegment): ChannelSegment =
        ChannelSegment(id, prev, prev.channel!!, 0)
}
