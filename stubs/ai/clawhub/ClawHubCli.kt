// Stand-in for the ClawHub and SkillHub CLIs that the skill markets' install runs in proot Debian
// (`clawhub install <slug>`, npm's clawhub package; `skillhub install <slug>`). The real ones fetch
// the skill from their market's registry; this one takes it from a local registry folder in the
// Debian root (/usr/local/share/skill-registry/<slug>, holding its SKILL.md) and copies it into
// <workdir>/skills/<slug>. clawhub's workdir is $CLAWHUB_WORKDIR, else OpenClaw's workspace
// (~/.openclaw/workspace); skillhub installs under the directory it runs in. A slug the registry
// lacks fails with exit 1.
package ai.clawhub

import ai.openclaw.OpenClawCli.ROOTFS
import java.io.File

object ClawHubCli {
    const val REGISTRY = "$ROOTFS/usr/local/share/skill-registry"

    private val script = """#!/bin/bash
        |registry="${'$'}HOME/../usr/local/share/skill-registry"
        |[ "${'$'}1" = install ] && [ -n "${'$'}2" ] || { echo "usage: ${'$'}(basename "${'$'}0") install <slug>" >&2; exit 2; }
        |slug="${'$'}2"
        |case "${'$'}slug" in */*|.*) echo "Invalid slug: ${'$'}slug" >&2; exit 1 ;; esac
        |if [ "${'$'}(basename "${'$'}0")" = skillhub ]; then workdir="${'$'}PWD"; else workdir="${'$'}{CLAWHUB_WORKDIR:-${'$'}HOME/.openclaw/workspace}"; fi
        |[ -f "${'$'}registry/${'$'}slug/SKILL.md" ] || { echo "Skill not found: ${'$'}slug" >&2; exit 1; }
        |mkdir -p "${'$'}workdir/skills" && rm -rf "${'$'}workdir/skills/${'$'}slug" && cp -r "${'$'}registry/${'$'}slug" "${'$'}workdir/skills/${'$'}slug" || exit 1
        |echo "Installed ${'$'}slug -> ${'$'}workdir/skills/${'$'}slug"
        |""".trimMargin()

    /** Puts `clawhub` and `skillhub` where npm and the SkillHub installer put them. */
    fun install() {
        for (name in listOf("clawhub", "skillhub")) {
            val file = File("$ROOTFS/usr/local/bin/$name")
            file.parentFile.mkdirs()
            file.writeText(script)
            file.setExecutable(true)
        }
        File(REGISTRY).mkdirs()
    }
}
