/*
 * Leading-margin span that reserves no margin width and does nothing for most lines. It acts only
 * on an ellipsized last line, where it translates the canvas horizontally by the layout's left
 * plus right ellipsized padding.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * 左缩进时, 有ellipsizing只在最后一行中生效，需要把ellipsis部分前缩。
 */
class EllipsisLeadingMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        layout ?: return
        paint ?: return
        // Only the line holding the span's start offset is checked, so the shift applies only when
        // that line is the layout's last and has ellipsized characters.
        val line = layout.getLineForOffset(start)
        if (line == layout.lineCount - 1) {
            if (layout.getEllipsisCount(line) > 0) {
                val frontSpace =
                    layout.ellipsizedLeftPadding(line, paint) + layout.ellipsizedRightPadding(line, paint)
                // A zero total leaves the canvas untouched.
                if (frontSpace == 0f) {
                    return
                } else {
                    canvas!!.translate(frontSpace, 0f)
                }
            }
        }
    }
}
