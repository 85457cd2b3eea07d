/*
 * Prepares layout of the target for the node, then records the view's new screen location and
 * packed position. Adjusted window insets are dispatched again only when insets were stored and
 * the location or the position changed.
 */
package unnamed

internal class ApplyInsetsLambda(target: ViewHolderImpl, private val layoutNode: ViewGroupState) :
    (PixelSource) -> Unit {
    private val target: ViewHolderBase = target

    override fun invoke(pixelSource: PixelSource) = with(pixelSource) {
        FileUtils.prepareLayout(target, layoutNode)
        with(target) {
            (owner as OwnerView).invalidated = true
            // The old x and y must be read before getLocationOnScreen overwrites the same array;
            // for example, a move from 100,200 to 100,240 triggers a dispatch.
            val x = locationOnScreen[0]
            val y = locationOnScreen[1]
            getView().getLocationOnScreen(locationOnScreen)
            val oldRect = lastPosition
            lastPosition = packedPosition()
            val inputSession = lastInsets
            if (inputSession != null) {
                val location = locationOnScreen
                if (x != location[0] || y != location[1] || !PackedOffset.areEqual(
                        oldRect,
                        lastPosition
                    )
                ) {
                    val insight = adjustInsets(
                        inputSession
                    ).toWindowInsets()
                    // Nothing is dispatched when the adjusted insets cannot be converted to
                    // WindowInsets.
                    if (insight != null) {
                        getView().dispatchApplyWindowInsets(insight)
                    }
                }
            }
        }
    }
}
