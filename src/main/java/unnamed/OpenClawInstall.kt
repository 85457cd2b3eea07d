package unnamed

import android.content.Context
import android.content.Intent
import com.garnolio.kimiclaw.KimiClawService
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

// The install steps of SetupHelper's companion, moved out of that merged file (whose other parts
// wait in src/pending) under their own names.

fun installOpenClaw(
    service: KimiClawService,
    onLog: TextCallback,
    onError: TextCallback,
    onComplete: CompletionCallback
) {
    // The archive is copied from assets only when it is missing. An existing file is never
    // recopied, so a changed asset takes effect only after the file is deleted.
    val rootfsFile = File("/data/data/com.garnolio.kimiclaw/files/home", "debian-rootfs.tar.xz")
    // The directory must exist before the copy. A false result from mkdirs when it already
    // exists is ignored.
    File("/data/data/com.garnolio.kimiclaw/files/home").mkdirs()
    if (!rootfsFile.exists()) {
        onLog.invoke("[*] 正在释放 Rootfs...")
        if (!AssetCopier.copyAssetFile(service, "debian-rootfs.tar.xz", rootfsFile)) {
            rootfsFile.delete()
            onError.invoke("[!] Rootfs 释放失败")
            onComplete(false)
            return
        }
    }

    // The script receives "true" unless the oversea override is enabled, and "false" when
    // it is.
    val isChina = !OverseaSettings.isOverseaOverrideEnabled()
    val envs = mapOf(Pair("IS_CHINA_NETWORK", isChina.toString()))

    InstallTracer.markStart("install_openclaw_script_decrypt_start")
    service.runScript(
        "install_openclaw",
        envs,
        onLog,
        onError,
        InstallResultHandler(onError, 10, service, onComplete)
    )
}

fun installCliAndSkills(context: Context): Boolean {
    try {
        // 将 assets 中的 skills 目录完整安装到 proot rootfs 的对应路径
        val assetSkills = context.assets.list("skills") ?: emptyArray()
        // Copy results for skills and markdown files are ignored. Only a failed CLI copy
        // or an exception returns false.
        assetSkills.joinToString()
        for (skillName in assetSkills) {
            val targetSkillDir =
                File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/skills/$skillName")
            if (!targetSkillDir.exists()) targetSkillDir.mkdirs()
            targetSkillDir.parent
            AssetCopier.copyAssetDirectory(context, "skills/$skillName", targetSkillDir)
        }
        val targetFile =
            File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/usr/local/bin", "kimiclaw-cli")
        targetFile.absolutePath
        if (!AssetCopier.copyAssetFile(
                context,
                "cli/kimiclaw-cli",
                targetFile
            )
        ) return false
        targetFile.absolutePath
        // Passing false for ownerOnly makes the file executable for all users, not only
        // the owner.
        targetFile.setExecutable(true, false)
        val workspaceDir =
            File(
                "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/workspace"
            )
        if (!workspaceDir.exists()) workspaceDir.mkdirs()
        val mdAssets = context.assets.list("openclaw") ?: emptyArray()
        // Only top-level .md entries are copied, matched case-insensitively.
        for (mdName in mdAssets) {
            if (mdName.endsWith(".md", ignoreCase = true)) {
                val destFile = File(workspaceDir, mdName)
                destFile.absolutePath
                AssetCopier.copyAssetFile(context, "openclaw/$mdName", destFile)
            }
        }
        // Runs last. It swallows its own exceptions, so it cannot turn a successful
        // install into false.
        updateAppAliases(context)
        return true
    } catch (e: Exception) {
        // Every exception is reported under the tag install_cli, whichever step failed.
        ErrorReporter.report("SetupHelper", e, "install_cli")
        return false
    }
}

fun updateAppAliases(context: Context) {
    try {
        val aliasFile =
            File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw/skills/kimiclaw-app-control/apps-aliases.json")
        // Without an existing alias file nothing is created.
        if (!aliasFile.exists()) return

        val jsonText = aliasFile.readText()
        val json = JSONObject(jsonText)

        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        val apps = pm.queryIntentActivities(intent, 0)
        apps.size

        apps.forEach { app ->
            val packageName = app.activityInfo.packageName
            val label = app.loadLabel(pm).toString().trim()
            // Apps whose label is blank or equal to the package name get no entry.
            if (label.isEmpty() || label == packageName) return@forEach

            val aliases = mutableListOf<String>()
            val raw = json.optJSONArray(packageName)
            if (raw != null) {
                for (i in 0 until raw.length()) {
                    aliases.add(raw.getString(i))
                }
            }

            // Put the launcher label first unless it is already listed
            val hasLabel = aliases.any { it.equals(label, ignoreCase = true) }
            if (!hasLabel) {
                // Existing aliases keep their order. If several launcher activities share
                // a package, a later distinct label is inserted in front of an earlier
                // one.
                aliases.add(0, label)
            }

            // Entries for packages no longer installed are left as they were.
            json.put(packageName, JSONArray(aliases))
        }

        val updatedJson = json.toString(2)
        // The write is the last fallible step. Bad JSON or a non-string alias throws first
        // and leaves the file unchanged.
        aliasFile.writeText(updatedJson)
        json.length()
    } catch (e: Exception) {
    }
}
