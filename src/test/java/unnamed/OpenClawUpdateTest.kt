package unnamed

import android.content.Context
import com.garnolio.kimiclaw.AppStart
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OpenClawUpdateTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val packageJson = File(OpenClawUpdates.OPENCLAW_PACKAGE_JSON_PATHS[0])
    private val rootfs = File("/data/data/com.garnolio.kimiclaw/files/home", "debian-rootfs.tar.xz")

    /** Puts an installed OpenClaw of [version] where the install script would. */
    private fun install(version: String) {
        packageJson.parentFile!!.mkdirs()
        packageJson.writeText("{\"name\":\"openclaw\",\"version\":\"$version\"}")
    }

    @After
    fun uninstall() {
        packageJson.delete()
        rootfs.delete()
    }

    @Test
    fun bundledVersionAgainstInstalledOneGivesUpgradeOrUpToDateAndNothingWhenNoneIsInstalled() {
        // From the app's start: the running activity reads the bundled version from its assets.
        val start = AppStart(firstRun = false)
        val context: Context = start.activity
        assertEquals("2026.1.30", OpenClawUpdates.readBundledVersion(context))
        assertNull(OpenClawUpdateChecker.checkUpgrade(context))
        // The debug menu's check says so while none is installed.
        start.click("Debug")
        start.click("OpenClaw \u68c0\u67e5\u66f4\u65b0")
        assertTrue(start.texts().toString(), start.await("OpenClaw is not installed"))
        start.click("OK")

        install("2026.1.9")
        assertEquals(UpgradeAvailable("2026.1.9", "2026.1.30"), OpenClawUpdateChecker.checkUpgrade(context))
        // The debug menu's check shows the bundled version as new; its update stops where the rootfs is missing.
        start.click("OpenClaw \u68c0\u67e5\u66f4\u65b0")
        assertTrue(start.texts().toString(), start.await("New version found"))
        assertTrue(start.texts().contains("2026.1.9 → 2026.1.30"))
        start.screenshot("openclaw-update")
        start.click("Update")
        assertTrue(start.texts().toString(), start.await("Update failed"))
        assertTrue(start.texts().contains("释放 rootfs 文件失败"))
        start.click("OK")
        install("2026.1.30")
        assertEquals(UpToDateResult("2026.1.30", "2026.1.30"), OpenClawUpdateChecker.checkUpgrade(context))
        install("2026.2.0-beta.1")
        assertEquals(UpToDateResult("2026.2.0-beta.1", "2026.1.30"), OpenClawUpdateChecker.checkUpgrade(context))
        start.close()
    }

    @Test
    fun offlineUpgradeStopsWithoutTheRootfsAndThenAtTheEncryptedScriptWhichLeavesNoArchive() {
        val preparing = OpenClawUpdateChecker.ProgressEvent(context.getString(com.garnolio.kimiclaw.R.string.update_preparing))
        val unpacking = OpenClawUpdateChecker.ProgressEvent("正在释放升级包...")
        assertEquals(
            listOf(preparing, unpacking, OpenClawUpdateChecker.ErrorEvent("释放 rootfs 文件失败")),
            runBlocking { upgradeOffline(context).toList() },
        )

        // An archive already in place is used as is; the upgrade script is the next step.
        rootfs.parentFile!!.mkdirs()
        rootfs.writeText("archive")
        val events = runBlocking { upgradeOffline(context).toList() }
        assertEquals(OpenClawUpdateChecker.ProgressEvent("正在准备升级..."), events[2])
        val error = events.last() as OpenClawUpdateChecker.ErrorEvent
        assertTrue(error.message, error.message.contains("Failed to decrypt upgrade_openclaw_offline"))
        assertEquals(4, events.size)
        assertFalse(rootfs.exists())
    }
}
