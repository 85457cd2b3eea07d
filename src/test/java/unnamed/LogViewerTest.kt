package unnamed

import com.garnolio.kimiclaw.AppStart
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import java.io.File
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogViewerTest {
    private val logDir = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/tmp/openclaw")
    private val todayFile = File(logDir, "openclaw-${LocalDate.now()}.log")
    private lateinit var viewModel: WebViewModel
    private lateinit var start: AppStart

    @Before
    fun setUp() {
        start = AppStart(firstRun = false)
        logDir.deleteRecursively()
        logDir.mkdirs()
        viewModel = WebViewModel(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        viewModel.stop()
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
    }

    private fun line(level: String, message: String) =
        """{"0":"{\"subsystem\":\"gateway\"}","1":"$message","time":"2025-01-02T03:04:05.000Z","_meta":{"logLevelName":"$level","pid":42}}"""

    private fun awaitLines(count: Int) {
        start.await(20) { viewModel.lines.value.size >= count }
        start.idle()
    }

    @Test
    fun linesOfTodaysLogReachTheViewerInOrderWithLevelsFilterCopyAndClear() {
        todayFile.writeText(line("INFO", "gateway listening") + "\n" + line("ERROR", "plugin failed") + "\n")
        viewModel.start()
        awaitLines(2)
        assertEquals(listOf("gateway listening", "plugin failed"), viewModel.lines.value.map { it.message })
        assertEquals(listOf(LogLevel.INFO, LogLevel.ERROR), viewModel.lines.value.map { it.level })
        assertEquals("11:04:05", viewModel.lines.value[0].timestamp)
        assertEquals(42, viewModel.lines.value[0].pid)

        // Lines appended later arrive on a following sync; one that isn't JSON comes as a raw INFO line.
        todayFile.appendText("not json at all\n")
        awaitLines(3)
        assertEquals("raw", viewModel.lines.value[2].component)
        assertEquals(LogLevel.INFO, viewModel.lines.value[2].level)

        viewModel.toggleLevel(LogLevel.INFO)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("plugin failed"), viewModel.entries.value.map { it.message })

        viewModel.copy()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(todayFile.readText().trim(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        viewModel.clear()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<LogEntry>(), viewModel.lines.value)
        assertEquals(emptyList<LogEntry>(), viewModel.entries.value)
    }

    @Test
    fun withoutTodaysFileYesterdaysTailIsShownAndNoFileAtAllIsReported() {
        viewModel.start()
        start.await(10) { viewModel.status.value == ServiceStatus.NoFile }
        assertEquals(ServiceStatus.NoFile, viewModel.status.value)
        viewModel.stop()

        File(logDir, "openclaw-${LocalDate.now().minusDays(1)}.log").writeText(line("WARN", "late night") + "\n")
        viewModel.start()
        awaitLines(1)
        assertEquals(listOf(LogLevel.WARN), viewModel.lines.value.map { it.level })
        assertEquals(ServiceStatus.ReadingYesterday, viewModel.status.value)

        // Later syncs wait for today's file and don't read yesterday's tail again.
        start.await(8) { viewModel.lines.value.size > 1 }
        assertEquals(1, viewModel.lines.value.size)
        assertEquals(ServiceStatus.WaitingForToday, viewModel.status.value)
    }

    /** From the dashboard: the log sheet shows today's lines, filters them by a level and a search text, and copies them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDashboardsLogSheetShowsFiltersAndCopiesTheLog() {
        todayFile.writeText(line("INFO", "gateway listening") + "\n" + line("ERROR", "plugin failed") + "\n")
        start.await("Logs")
        start.click("Logs")
        assertTrue(start.await("plugin failed"))
        assertTrue(start.await("gateway listening"))
        start.screenshot("log-sheet")

        // The filter's menu (a popup) hides INFO lines.
        start.click("Filter")
        start.click("INFO")
        assertTrue(start.await(5) { start.texts().none { "gateway listening" in it } })
        assertTrue(start.texts().any { "plugin failed" in it })
        start.click("All levels")
        assertTrue(start.await("gateway listening"))
        start.click("Filter")

        start.enterText("listening")
        assertTrue(start.await(5) { start.texts().none { "plugin failed" in it } })
        assertTrue(start.texts().any { "gateway listening" in it })

        start.click("Copy")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(todayFile.readText().trim(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The debug menu's "View logs": the logcat page, the same pieces over a copyable row per line. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLogcatPageListsTheLinesAsCopyableRows() {
        todayFile.writeText(line("ERROR", "plugin failed") + "\n")
        start.click("Continue")
        start.click("Debug")
        start.click("View logs")
        assertTrue(start.await("Live logs"))
        // Drawing the page lays out its list's rows (Robolectric's windows get no draw of their own), so it is drawn
        // again until the line, read off the main thread, shows.
        assertTrue(start.await { start.screenshot("logcat-page"); start.texts().any { "plugin failed" in it } })
        start.click("plugin failed")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("11:04:05 [ERROR] plugin failed", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
