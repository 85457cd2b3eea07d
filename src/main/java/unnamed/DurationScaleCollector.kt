/*
 * When invoked, it suspends while collecting the duration-scale source into a ScaleCollector built
 * from the scale item.
 */
package unnamed

// 持续收集时长缩放状态并交给 ScaleCollector 处理
class DurationScaleCollector(
    private val durationScaleState: Context2,
    private val scaleItem: ScaleItem
) {
    suspend operator fun invoke(scope: CoroutineScope2) {
        durationScaleState.collect(ScaleCollector(scaleItem, 3))
    }
}
