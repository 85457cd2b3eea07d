package unnamed

import android.app.ActivityManager
import android.content.Context

/** The memory the system reports as available now, in bytes. */
fun availableMemory(context: Context): Long {
    val info = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
    return info.availMem
}

/** Bytes as whole megabytes. */
fun Long.toMegabytes(): Long = this / (1024L * 1024L)
