/*
 * A FixProgress carrying a text message, printed under the ManualFixProgress label.
 */
package unnamed

data class FixProgressMessage(val message: String) : FixProgress() {
    override fun toString(): String = "ManualFixProgress(message=$message)"
}
