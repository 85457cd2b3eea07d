/*
 * Removes indentation from multiline strings through two static String extensions. Each one splits
 * the text with lines() and drops a blank first or last line. It then reworks the remaining lines
 * and joins them with "\n". trimIndent strips the smallest indent among the non-blank lines, while
 * trimMargin strips whitespace through a leading "|". The two functions share no state.
 */
package unnamed

/**
 * 文本缩进处理工具，支持去除公共缩进和页边距缩进。
 *
 * 该类作为多行文本格式化的基础工具，提供两种缩进处理模式：
 * - [trimIndent]：自动检测公共前导空白并去除。
 * - [trimMargin]：基于 `"|"` 页边距前缀去除前导空白。
 */
abstract class TextIndentUtils : NativeDumpUtils() {
    companion object {
        /**
         * 去除此字符串中的最小公共缩进。
         *
         * 规则：
         * - 计算缩进时忽略仅含空白字符的行。
         * - 第一行和最后一行若仅含空白则排除。
         * - 从每行开头去除相同数量的字符。
         *
         * 示例：
         * ```
         * val text = """
         *         Hello
         *         World
         *     """
         * text.trimIndent() // "Hello\nWorld"
         * ```
         *
         * @return 去除缩进后的压平字符串。
         */
        @JvmStatic
        fun String.trimIndent(): String {
            val lines = this.lines()
            val nonBlankLines = lines.filter { it.isNotBlank() }
            // Blank lines are left out, so they never lower the indent; if every line is blank the
            // minimum is 0.
            val minIndent = nonBlankLines.map { line ->
                line.indexOfFirst { !it.isWhitespace() }.let { if (it == -1) line.length else it }
            }.minOrNull() ?: 0

            val lastIndex = lines.lastIndex
            return lines.mapIndexedNotNull { index, line ->
                if ((index == 0 || index == lastIndex) && line.isBlank()) {
                    // 跳过仅含空白的首行和末行
                    null
                } else {
                    // Drops the same count from each kept line. With indents of 8 and 10 and a
                    // minIndent of 8, the lines become "Hello" and "  World", and a shorter blank
                    // inner line becomes empty.
                    line.drop(minIndent)
                }
            }.joinTo(StringBuilder(length), "\n").toString()
        }

        /**
         * 根据 `"|"` 前缀去除此字符串中的缩进。
         *
         * 规则：
         * - 第一行和最后一行若仅含空白则排除。
         * - 对每行，若首个非空白字符处以前缀开头，则移除前导空白和前缀；否则保留原行。
         *
         * 示例：
         * ```
         * val text = """
         *         |Hello
         *         |World
         *     """
         * text.trimMargin() // "Hello\nWorld"
         * ```
         *
         * @return 去除缩进后的压平字符串。
         */
        @JvmStatic
        fun String.trimMargin(): String {
            val marginPrefix = "|"
            // This check always passes for the fixed "|" prefix.
            require(marginPrefix.isNotBlank()) { "marginPrefix must be non-blank string." }

            val lines = this.lines()
            val lastIndex = lines.lastIndex
            return lines.mapIndexedNotNull { index, line ->
                if ((index == 0 || index == lastIndex) && line.isBlank()) {
                    null
                } else {
                    val firstNonWhitespace = line.indexOfFirst { !it.isWhitespace() }
                    // An all-whitespace line has index -1 and is kept unchanged. For example, "
                    // |a" has index 3 and yields "a", while "  b" keeps its spaces.
                    if (firstNonWhitespace != -1 && line.startsWith(marginPrefix, firstNonWhitespace)) {
                        line.substring(firstNonWhitespace + marginPrefix.length)
                    } else {
                        line
                    }
                }
            }.joinTo(StringBuilder(length), "\n").toString()
        }
    }
}
