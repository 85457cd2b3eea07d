/*
 * Growable char buffer whose content is a copy of the first length chars.
 */
package unnamed

public class CharArrayBuilder: PrimitiveList() {
    lateinit var chars: CharArray

    override val content: Any
        get() = chars.copyOf(length)

    override var length = 0

    override fun ensureCapacity(requiredCapacity: Int) {
        if (chars.size < requiredCapacity) {
            // Grows to the larger of double size or the need: size 4 needing 5 gives 8, needing 10
            // gives 10.
            val doubled = (chars.size * 2)
            chars = chars.copyOf(if (doubled > requiredCapacity) doubled else requiredCapacity)
        }
    }
}
