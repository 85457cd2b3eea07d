/*
 * Applied to a drawing scope, it moves drawing by the holder's offsetX and offsetY, draws the
 * holder's content, and then returns the drawing state to the level it had before.
 */
package unnamed

class DrawOffsetAction(val holder: DrawOffsetHolder) : Function1<LD, Unit> {

    override fun invoke(p: LD) {
        val w = holder
        p.apply {
            val ac = C()
            // Taken before save() so that restore in the finally block returns to this level even
            // if the content throws while drawing.
            val saveCount = ac.packedSize()
            ac.target().save()

            // Draws the content with the holder's factors applied, then restores the previous state
            try {
                (ac.b as CanvasTransform).transformBy(
                    w.offsetX,
                    w.offsetY,
                    0L
                )
                w.content.draw(p)
            } finally {
                DrawStates.restore(
                    ac,
                    saveCount
                )
            }
        }
    }
}
