/*
 * Chooses one file test by the filterType given at construction, and accept applies it to each
 * candidate. Most tests also require a regular file, but type 3 checks only the extension, so a
 * directory named with it passes. Type 5 and every unknown type share the temp-file prefix test.
 */
package unnamed

import java.io.File
import java.io.FileFilter

class SwitchFileFilter(@JvmField val filterType: Int) : FileFilter {

    override fun accept(pathname: File): Boolean {
        return when (filterType) {
            0 -> isTermuxLog(pathname)
            1 -> pathname.isFile && pathname.name.startsWith("openclaw-") && pathname.name.endsWith(".tar.gz")
            2 -> pathname.isFile && pathname.name.endsWith(".tar.gz")
            // An empty default means a name with no dot never matches.
            3 -> pathname.name.substringAfterLast('.', "") == "webp"
            4 -> isBackupFile(pathname)
            5 -> isConfigWriteTempFile(pathname)
            6 -> pathname.isFile && pathname.name.substringAfterLast('.', "") == "json"
            else -> isConfigWriteTempFile(pathname)
        }
    }

    private fun isTermuxLog(pathname: File): Boolean {
        return pathname.isFile && pathname.name.endsWith(".log")
    }

    private fun isBackupFile(pathname: File): Boolean {
        // Matches names ending in .bak or containing .bak. inside, e.g. config.bak.2.
        return pathname.isFile && (pathname.name.endsWith(".bak") || pathname.name.contains(".bak."))
    }

    private fun isConfigWriteTempFile(pathname: File): Boolean {
        return pathname.isFile && pathname.name.startsWith(".openclaw.json.tmp.")
    }
}
