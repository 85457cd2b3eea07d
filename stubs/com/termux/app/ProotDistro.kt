// Stand-in for Termux's proot-distro, which on a phone runs a command inside the installed proot
// Debian. Here `proot-distro login <distro> [options] -- command...` runs the command on this
// machine, with the Debian root's home and /usr/local/bin; TermuxInstaller puts the script into the
// prefix's bin.
package com.termux.app

import java.io.File

object ProotDistro {
    private val script = """#!/bin/sh
        |[ "${'$'}1" = login ] || { echo "proot-distro stand-in: only 'login' is supported" >&2; exit 1; }
        |shift 2
        |while [ ${'$'}# -gt 0 ] && [ "${'$'}1" != "--" ]; do shift; done
        |[ "${'$'}1" = "--" ] && shift
        |export HOME=/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root
        |export PATH="${'$'}HOME/../usr/local/bin:${'$'}PATH"
        |mkdir -p "${'$'}HOME" && cd "${'$'}HOME" || exit 1
        |[ ${'$'}# -eq 0 ] && exec /bin/bash -l
        |exec "${'$'}@"
        |""".trimMargin()

    fun install(bin: File) {
        val file = File(bin, "proot-distro")
        if (file.exists() && file.readText() == script) return
        file.delete()
        file.writeText(script)
        file.setExecutable(true)
    }
}
