package unnamed

class ConstantLambda :
    kotlin.jvm.functions.Function1<SnapshotItem, Any?> {
    /**
     * Ignores its argument and gives NavHost's default enter transition, fadeIn(tween(700)).
     */
    override fun invoke(
        it: SnapshotItem,
    ): Any? = androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(700))

    companion object {
        val DEFAULT = ConstantLambda()
    }
}
