/*
 * Holds a reader screen state created with a null argument, plus a helper that trims text line by
 * line.
 */
package unnamed

import android.app.Application

class AppViewModel(application: Application) : AbstractViewModel(application) {

    val state = ReaderScreen.createState(
        null
    )


    companion object {

        fun cleanText(s: String): String {
            // Trims each line, rejoins the lines with newlines, then trims the whole, so "  a\n\n
            // b " becomes "a\n\nb".
            return s.lineSequence().map { it.trim() }
                .joinToString("\n")
                .trim()
        }
    }
}
