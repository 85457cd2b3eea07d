package unnamed

import java.io.File

object Bootstrap {
    /** Makes the home and tmp folders that ProcessRunner gives every process, so it can start there. */
    fun prepare() {
        File("/data/data/com.garnolio.kimiclaw/files/home").mkdirs()
        File("/data/data/com.garnolio.kimiclaw/files/usr/tmp").mkdirs()
    }
}
