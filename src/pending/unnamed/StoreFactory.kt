/*
 * Holds shared default specs and factories for stores. The plain factories wrap a cache spec in
 * StorageAdapter and StoreConfig to build a ManagedStore or a StateStore. The merged factory
 * instead passes the spec, a grid choice and an offset mapper through ChangeSizeParams.
 */
package unnamed

object StoreFactory {
    val DEFAULT_SPEC: SpecType = WriterJob(
        18,
        SpecDefaults.MIN_ACTIVE,
        SpecDefaults.MAX_ACTIVE,
    )

    val DEFAULT_STATE: AnimationSpecType = StateFactories.create(
        kind = 5,
        payload = null,
    )

    init {
        StateFactories.create(kind = 5, payload = null)
    }

    val FIRST_STATE: AnimationSpecType = StateFactories.create(
        kind = 1,
        payload = ValueEquality((1L and 0xffffffffL) or (1L shl 32)),
    )

    val SECOND_STATE: AnimationSpecType = StateFactories.create(
        kind = 1,
        payload = PackedOffset((1L and 0xffffffffL) or (1L shl 32)),
    )

    fun createStore(
        spec: CacheSpec = StateFactories.create(kind = 5, payload = null),
    ): ManagedStore = ManagedStore(StoreConfig(StorageAdapter(spec)))

    fun createSnapshotStore(
        spec: CacheSpec = StateFactories.create(
            kind = 5,
            payload = null,
        ),
    ): StateStore = StateStore(StoreConfig(StorageAdapter(spec)))

    fun createMergedStore(
        spec: CacheSpec = StateFactories.create(
            kind = 1,
            payload = PackedOffset((1L and 0xffffffffL) or (1L shl 32)),
        ),
    ): StateStore {
        // Because alignment is END, the second branch compares alignment with itself, so
        // shimmerGrid is TOP_CENTER unless END equals START.
        val alignment = SocketAndContactUtils.END
        val shimmerGrid = when (alignment) {
            SocketAndContactUtils.START -> SocketAndContactUtils.BOTTOM_CENTER
            alignment -> SocketAndContactUtils.TOP_CENTER
            else -> SocketAndContactUtils.CENTER
        }

        val mapper = PackedOffsetMapper(
            SpecDefaults.DEFAULT_OFFSET,
        )
        return StateStore(
            StoreConfig(
                changeSize = ChangeSizeParams(shimmerGrid, mapper, spec),
            ),
        )
    }
}
