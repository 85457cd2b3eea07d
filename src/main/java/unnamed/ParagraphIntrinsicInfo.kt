package unnamed

/**
 * The [intrinsics] of a paragraph together with its [startIndex] and [endIndex].
 */
internal data class ParagraphIntrinsicInfo(
    val intrinsics: TextIntrinsics,
    val startIndex: Int,
    val endIndex: Int
)
