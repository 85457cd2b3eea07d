package unnamed

class ConstantLambda :
    kotlin.jvm.functions.Function1<SnapshotItem, Any?> {
    /**
     * Ignores its argument and calls createStore with the same fixed arguments.
     */
    override fun invoke(
        it: SnapshotItem,
    ): Any? = StoreFactory.createStore(
        StoreDefaults.create(
            700,
            null,
            6
        ), 2
    )

    companion object {
        val DEFAULT = ConstantLambda()
    }
}
