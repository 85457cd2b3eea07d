package unnamed

import android.content.Context

/** The parts of a process's environment that come from Android rather than the prefix. */
object DefaultEnv {
    /** The prefix's binaries run as they are: the command is started unchanged. */
    fun prepareCommand(command: List<String>): List<String> = command

    /** Android's own variables, passed on from the app's process. */
    fun applyContext(environment: MutableMap<String, String>, context: Context) {
        for (name in listOf("ANDROID_DATA", "ANDROID_ROOT", "ANDROID_STORAGE", "EXTERNAL_STORAGE")) {
            System.getenv(name)?.let { environment[name] = it }
        }
    }
}
