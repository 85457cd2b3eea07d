package unnamed

/**
 * srcSize packs the width into the high 32 bits and the height into the low 32 bits.
 */
class BitmapPainter(
    val image: ImageBitmap,
    srcSize: Long,
) : Owner() {

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null

    private var filterQuality: Int = 1
    private val srcSize: Long

    private val size: Long

    init {
        this.srcSize = srcSize
        // Both components must be non-negative and within the image, or an
        // IllegalArgumentException is thrown. For a 100x50 image, (100 shl 32) or 50 is accepted
        // but 101 wide is not.
        require(
            ((srcSize shr 32).toInt() >= 0) &&
                    ((srcSize and 0xffffffffL).toInt() >= 0) &&
                    (srcSize shr 32).toInt() <= image.value.width &&
                    (srcSize and 0xffffffffL).toInt() <= image.value.height
        )
        this.size = srcSize
    }

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    override fun setColorFilter(cb: ColorFilter?) {
        this.colorFilter = cb
    }

    /**
     * Returns the source size converted to a float size.
     */
    override fun getSize(): Long {
        return ArrayUtils.toSize(this.size)
    }

    override fun draw(ld: DrawScope) {
        // Each float component of the draw size is rounded and repacked, so 99.6 by 49.4 becomes
        // 100 by 49.
        val ca = (Math.round(java.lang.Float.intBitsToFloat((ld.size shr 32).toInt())).toLong() shl 32) or
                (Math.round(java.lang.Float.intBitsToFloat((ld.size and 0xffffffffL).toInt())).toLong() and 0xffffffffL)

        DrawScope.drawImage(
            ld,
            image,
            this.srcSize,
            ca,
            this.alpha,
            this.colorFilter,
            this.filterQuality,
            328
        )
    }

    /**
     * Alpha and the color filter are left out of equality and the hash. The offset check compares
     * zero with zero, so it always passes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        return this.image == other.image &&
                ValueEquality.areEqual(0L, 0L) &&
                PackedOffset.areEqual(this.srcSize, other.srcSize) &&
                this.filterQuality == other.filterQuality
    }

    override fun hashCode(): Int {
        val result = Hashing.combine(0L, image.hashCode() * 31, 31)
        val combined = Hashing.combine(srcSize, result, 31)
        return filterQuality.hashCode() + combined
    }

    override fun toString(): String {
        return "BitmapPainter(image=" +
                image +
                ", srcOffset=" +
                ValueEquality.describe(0L) +
                ", srcSize=" +
                PackedOffset.describe(this.srcSize) +
                ", filterQuality=" +
                when (this.filterQuality) {
                    0 -> "None"
                    1 -> "Low"
                    2 -> "Medium"
                    3 -> "High"
                    else -> "Unknown"
                } +
                ')'
    }
}
