/*
 * Holds an alignment, a size-mapping function and a size animation spec, and its hashCode and
 * toString also include a clip flag that is fixed at true.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize

data class ChangeSizeParams(
    val alignment: Alignment,
    val size: Function1<IntSize, IntSize>,
    val animationSpec: SizeAnimationSpec
) {
    // 裁剪标志恒为 true，仍参与哈希计算
    override fun hashCode(): Int =
        ((alignment.hashCode() * 31 + size.hashCode()) * 31 + animationSpec.hashCode()) * 31 + true.hashCode()

    override fun toString(): String =
        "ChangeSize(alignment=$alignment, size=$size, animationSpec=$animationSpec, clip=true)"
}
