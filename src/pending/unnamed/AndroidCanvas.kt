/*
 * Implements the Canvas2 drawing interface by forwarding each call to an android.graphics.Canvas
 * and turning packed Long coordinates and PaintSpec values into native arguments. Every paint is
 * cast to android.graphics.Paint, so a PaintSpec whose nativePaint is of another type fails with
 * ClassCastException. Drawing state lives in the wrapped canvas: save, saveLayer and restore push
 * and pop its stack, and translate, scale, rotate and concat change its matrix for later draws.
 * The only state kept here is the target canvas and two Rect objects reused by drawImageRect.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region

// Packed Long coordinates carry x in the high 32 bits and y in the low 32 bits.
class AndroidCanvas : Canvas2 {
    /**
     * Starts as the shared CanvasHolder canvas and can be reassigned to draw into another target.
     */
    var canvas: Canvas = CanvasHolder.canvas
    /**
     * Allocated on the first drawImageRect call together with dstRect, then reused on every later
     * call.
     */
    var srcRect: Rect? = null
    var dstRect: Rect? = null

    /**
     * Each half is read as raw float bits: packing 1.0f (0x3F800000) high and 2.0f (0x40000000)
     * low decodes to the point (1.0, 2.0).
     */
    override fun drawLine(p1: Long, p2: Long, paint: PaintSpec) {
        canvas.drawLine(
            Float.fromBits((p1 shr 32).toInt()),
            Float.fromBits((p1 and 0xffffffffL).toInt()),
            Float.fromBits((p2 shr 32).toInt()),
            Float.fromBits((p2 and 0xffffffffL).toInt()),
            paint.nativePaint as Paint,
        )
    }

    override fun drawRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: PaintSpec,
    ) {
        canvas.drawRect(left, top, right, bottom, paint.nativePaint as Paint)
    }

    override fun disableZ() {
        setCanvasZ(canvas, false)
    }

    override fun save() {
        canvas.save()
    }

    /**
     * ALL_SAVE_FLAG saves the full state into an offscreen layer that is composited with the paint
     * on the matching restore.
     */
    override fun saveLayer(bounds: BoundsData, paint: PaintSpec) {
        canvas.saveLayer(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            paint.nativePaint as Paint,
            Canvas.ALL_SAVE_FLAG,
        )
    }

    override fun restore() {
        canvas.restore()
    }

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    override fun scale(sx: Float, sy: Float) {
        canvas.scale(sx, sy)
    }

    override fun rotate(degrees: Float) {
        canvas.rotate(degrees)
    }

    /**
     * An identity matrix would leave the canvas unchanged, so no Matrix is built for it; otherwise
     * values are loaded through AppUtils.setMatrixTransposed and concatenated.
     */
    override fun concat(values: FloatArray) {
        if (isIdentityMatrix(values)) return

        val matrix = Matrix()
        AppUtils.setMatrixTransposed(matrix, values)
        canvas.concat(matrix)
    }

    /**
     * clipOp 0 selects DIFFERENCE, which removes the rectangle; every other value intersects with
     * it.
     */
    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        canvas.clipRect(
            left,
            top,
            right,
            bottom,
            if (clipOp == 0) Region.Op.DIFFERENCE else Region.Op.INTERSECT,
        )
    }

    override fun clipPath(path: AndroidPath) {
        if (path !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        canvas.clipPath(path.nativePath, Region.Op.INTERSECT)
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: PaintSpec,
    ) {
        canvas.drawRoundRect(left, top, right, bottom, radiusX, radiusY, paint.nativePaint as Paint)
    }

    /**
     * center uses the same float-bit packing as drawLine; radius is a plain float.
     */
    override fun drawCircle(radius: Float, center: Long, paint: PaintSpec) {
        canvas.drawCircle(
            Float.fromBits((center shr 32).toInt()),
            Float.fromBits((center and 0xffffffffL).toInt()),
            radius,
            paint.nativePaint as Paint,
        )
    }

    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        paint: PaintSpec,
    ) {
        // useCenter is false, so the arc is drawn without lines to the oval's centre.
        canvas.drawArc(
            left,
            top,
            right,
            bottom,
            startAngle,
            sweepAngle,
            false,
            paint.nativePaint as Paint,
        )
    }

    override fun drawPath(path: AndroidPath, p2: PaintSpec) {
        if (path !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        canvas.drawPath(path.nativePath, p2.nativePaint as Paint)
    }

    /**
     * The bitmap is placed at the origin of the current transform.
     */
    override fun drawImage(image: AndroidImageBitmap, p2: PaintSpec) {
        canvas.drawBitmap(image.toBitmap(), 0.0f, 0.0f, p2.nativePaint as Paint)
    }

    /**
     * Unlike drawLine and drawCircle, the packed halves here are integers, not float bits:
     * srcOffset (10,20) with srcSize (30,40) gives a source rect of 10,20 to 40,60. The
     * destination always starts at 0,0 and takes its size from dstSize.
     */
    override fun drawImageRect(
        image: AndroidImageBitmap,
        srcOffset: Long,
        srcSize: Long,
        dstSize: Long,
        p5: PaintSpec,
    ) {
        // Only srcRect is checked because the two rects are always allocated together.
        if (srcRect == null) {
            srcRect = Rect()
            dstRect = Rect()
        }

        val bitmap = image.toBitmap()
        srcRect!!.apply {
            left = (srcOffset shr 32).toInt()
            top = (srcOffset and 0xffffffffL).toInt()
            right = left + (srcSize shr 32).toInt()
            bottom = top + (srcSize and 0xffffffffL).toInt()
        }
        dstRect!!.apply {
            left = 0
            top = 0
            right = left + (dstSize shr 32).toInt()
            bottom = top + (dstSize and 0xffffffffL).toInt()
        }
        canvas.drawBitmap(bitmap, srcRect!!, dstRect!!, p5.nativePaint as Paint)
    }

    override fun enableZ() {
        setCanvasZ(canvas, true)
    }
}
