// Stand-in for the Termux bootstrap installer, which on a phone unpacks the Termux prefix (bash,
// coreutils, apt, proot-distro) into the app's files/usr. Here it lays the prefix out with links to
// this machine's own programs, so the app's shell code runs them for real.
package com.termux.app

import android.app.Activity
import java.io.File
import java.nio.file.Files

object TermuxInstaller {
    private const val PREFIX = "/data/data/com.garnolio.kimiclaw/files/usr"

    fun setupBootstrapIfNeeded(activity: Activity, whenDone: Runnable) {
        val bin = File("$PREFIX/bin").apply { mkdirs() }
        for (dir in listOf("lib", "tmp", "etc")) File(PREFIX, dir).mkdirs()
        File("/data/data/com.garnolio.kimiclaw/files/home").mkdirs()
        for (hostBin in listOf(File("/usr/bin"), File("/bin"))) {
            hostBin.listFiles()?.filter { it.canExecute() && !it.isDirectory }?.forEach { program ->
                val link = File(bin, program.name)
                if (!link.exists() && !Files.isSymbolicLink(link.toPath())) {
                    Files.createSymbolicLink(link.toPath(), program.toPath())
                }
            }
        }
        ProotDistro.install(bin)
        whenDone.run()
    }
}
