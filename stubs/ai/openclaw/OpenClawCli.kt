// Stand-in for the OpenClaw CLI and gateway that the app's install step puts into proot Debian
// (/usr/local/bin/openclaw). It answers the gateway commands the app sends: `gateway run` keeps a
// gateway process running with its pid in ~/.openclaw/gateway.pid, `gateway status` exits 0 while
// that process lives, `gateway stop` ends it. It serves no chat channel.
package ai.openclaw

import java.io.File

object OpenClawCli {
    const val ROOTFS = "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian"

    private val script = """#!/bin/bash
        |pidfile="${'$'}HOME/.openclaw/gateway.pid"
        |alive() { pid=${'$'}(cat "${'$'}pidfile" 2>/dev/null) && kill -0 "${'$'}pid" 2>/dev/null; }
        |case "${'$'}1 ${'$'}2" in
        |  "gateway run")
        |    alive && { echo "Gateway already running"; exit 1; }
        |    mkdir -p "${'$'}HOME/.openclaw" && echo ${'$'}${'$'} > "${'$'}pidfile"
        |    trap 'rm -f "${'$'}pidfile"; exit 0' TERM INT
        |    echo "Gateway started"
        |    while :; do sleep 1; done ;;
        |  "gateway status")
        |    if alive; then echo running; else echo stopped; exit 1; fi ;;
        |  "gateway stop")
        |    alive && kill "${'$'}pid"
        |    for i in 1 2 3 4 5 6 7 8 9 10; do alive || break; sleep 0.2; done
        |    rm -f "${'$'}pidfile"; echo "Gateway stopped" ;;
        |  *) echo "openclaw stand-in: unsupported command: ${'$'}*" >&2; exit 1 ;;
        |esac
        |""".trimMargin()

    /** Puts the stand-in where the install step puts OpenClaw. */
    fun install() {
        val file = File("$ROOTFS/usr/local/bin/openclaw")
        file.parentFile.mkdirs()
        file.writeText(script)
        file.setExecutable(true)
    }
}
