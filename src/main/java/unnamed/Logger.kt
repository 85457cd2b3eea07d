package unnamed

import android.util.Log

/** Logcat logging at a given level, as the Termux code calls it. */
object Logger {
    fun logMessage(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }

    fun logWarn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
