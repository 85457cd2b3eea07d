/*
 * Holds paragraph-level text settings: alignment, direction, line height, indent, line breaking,
 * hyphenation, motion and platform options. The init block rejects a specified negative line
 * height. merge layers another style over this one through fastMerge. equals, hashCode and
 * toString all cover the same nine properties, so styles built from equal values compare equal and
 * hash alike.
 */
package unnamed

import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

class ParagraphStyle(
    val textAlign: TextAlign,
    val textDirection: TextDirection,
    val lineHeight: TextUnit,
    val textIndent: TextIndent?,
    val platformStyle: PlatformParagraphStyle?,
    val lineHeightStyle: LineHeightStyle?,
    val lineBreak: LineBreak,
    val hyphens: Hyphens,
    val textMotion: TextMotion?
) : d9 {

    init {
        // Unspecified skips the check because its value is not a real size. For example, 14.sp
        // passes, while -1.sp makes check throw IllegalStateException.
        if (lineHeight != TextUnit.Unspecified) {
            check(lineHeight.value >= 0f) {
                "lineHeight can't be negative (${lineHeight.value})"
            }
        }
    }

    /**
     * Returns a new paragraph style that is a combination of this style and the given [other]
     * style.
     *
     * If the other paragraph style is null, returns this paragraph style.
     */
    fun merge(other: ParagraphStyle?): ParagraphStyle {
        // A null argument returns this same instance, not a copy.
        if (other == null) return this

        // Every property of other is passed on, and fastMerge decides how each one combines with
        // this style's values.
        return fastMerge(
            other.textAlign,
            other.textDirection,
            other.lineHeight,
            other.textIndent,
            other.platformStyle,
            other.lineHeightStyle,
            other.lineBreak,
            other.hyphens,
            other.textMotion,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParagraphStyle) return false

        // Each property is compared in turn. Nullable properties are equal when both are null.
        if (textAlign != other.textAlign) return false
        if (textDirection != other.textDirection) return false
        if (lineHeight != other.lineHeight) return false
        if (textIndent != other.textIndent) return false
        if (platformStyle != other.platformStyle) return false
        if (lineHeightStyle != other.lineHeightStyle) return false
        if (lineBreak != other.lineBreak) return false
        if (hyphens != other.hyphens) return false
        if (textMotion != other.textMotion) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the usual 31-multiplier combination over the same properties as equals, with 0
        // for nulls, so hashCode stays consistent with equals.
        var result = textAlign.hashCode()
        result = 31 * result + textDirection.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + (textIndent?.hashCode() ?: 0)
        result = 31 * result + (platformStyle?.hashCode() ?: 0)
        result = 31 * result + (lineHeightStyle?.hashCode() ?: 0)
        result = 31 * result + lineBreak.hashCode()
        result = 31 * result + hyphens.hashCode()
        result = 31 * result + (textMotion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists every property in declaration order.
        return "ParagraphStyle(" +
            "textAlign=${textAlign}, " +
            "textDirection=${textDirection}, " +
            "lineHeight=${lineHeight}, " +
            "textIndent=${textIndent}, " +
            "platformStyle=${platformStyle}, " +
            "lineHeightStyle=${lineHeightStyle}, " +
            "lineBreak=${lineBreak}, " +
            "hyphens=${hyphens}, " +
            "textMotion=$textMotion)"
    }
}
