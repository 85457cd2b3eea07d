// Stand-in for the Kimi CLI (`kimi`, Moonshot's coding agent) that the app installs into proot
// Debian's /usr/local/bin. `kimi --version` prints its version. `kimi -p PROMPT --print` runs one
// prompt without asking: like the real tool it needs an API key in ~/.kimi/config.toml
// (`api_key = "..."`) and fails without one. No model is reachable here, so with a key it takes
// OpenClaw's own troubleshooting steps for a gateway that won't start, `openclaw doctor --fix
// --force --yes` and `openclaw gateway status`, prints what they said and ends with the status's code.
package kimi.cli

import java.io.File

object KimiCli {
    const val ROOTFS = "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian"

    private val script = """#!/bin/bash
        |[ "${'$'}1" = --version ] && { echo "kimi, version 0.0.0 (stand-in)"; exit 0; }
        |prompt=""; print=0
        |while [ ${'$'}# -gt 0 ]; do
        |  case "${'$'}1" in
        |    -p|--prompt) prompt="${'$'}2"; shift 2 ;;
        |    --print) print=1; shift ;;
        |    *) shift ;;
        |  esac
        |done
        |[ -n "${'$'}prompt" ] && [ ${'$'}print = 1 ] || { echo "kimi stand-in: only -p PROMPT --print is supported" >&2; exit 2; }
        |grep -Eq '^api_key *= *"[^"]+"' "${'$'}HOME/.kimi/config.toml" 2>/dev/null ||
        |  { echo "No API key: set api_key in ~/.kimi/config.toml" >&2; exit 1; }
        |echo "> ${'$'}prompt"
        |openclaw doctor --fix --force --yes
        |openclaw gateway status
        |""".trimMargin()

    /** Puts the stand-in where the app's install step puts the Kimi CLI. */
    fun install() {
        val file = File("$ROOTFS/usr/local/bin/kimi")
        file.parentFile.mkdirs()
        file.writeText(script)
        file.setExecutable(true)
    }
}
