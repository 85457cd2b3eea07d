package unnamed

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The repair log, `<debian>/tmp/openclaw/doctor-repair.log` (the file the diagnostics bundle
 * collects), also written to logcat under KimiClawDoctor. Past 1 MiB it is moved to `.1`.
 */
object DoctorLogger {
    private const val TAG = "KimiClawDoctor"
    private const val MAX_BYTES = 1024L * 1024

    val logFile = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/tmp/openclaw/doctor-repair.log")
    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    fun ensureLogDir() {
        logFile.parentFile?.mkdirs()
    }

    fun rotateIfNeeded() {
        if (logFile.length() > MAX_BYTES) {
            val old = File(logFile.path + ".1")
            old.delete()
            logFile.renameTo(old)
        }
    }

    @Synchronized
    fun log(message: String) {
        Log.i(TAG, message)
        try {
            ensureLogDir()
            logFile.appendText("[${timeFormat.format(Date())}] $message\n")
        } catch (e: Exception) {
            e.message
        }
    }

    fun logStep(title: String) = log("---------- $title ----------")

    fun logBlock(title: String, text: String) = log("<<< $title\n$text\n>>> end of $title")

    /** Ends a repair session in the log with its outcome and duration. */
    fun dumpApped(elapsedMs: Long, finalOk: Boolean) =
        log("=== Repair Session Ended: ${if (finalOk) "OK" else "FAILED"} in $elapsedMs ms")
}
