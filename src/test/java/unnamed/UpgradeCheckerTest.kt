package unnamed

import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.UpgradeStrategy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The upgrade check from the app's start: the backend stand-in's GetConfig, the dialogs over the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpgradeCheckerTest {
    private lateinit var start: AppStart

    @Before
    fun start() {
        AccountManager.authStateFlow.value = null
        UpgradeChecker.dialogState.value = UpgradeIdle
        start = AppStart(firstRun = false)
    }

    @After
    fun stop() {
        start.close()
        // The check's state outlives the activity; the next start shows no dialog.
        UpgradeChecker.dialogState.value = UpgradeIdle
    }

    private fun offer(version: String, strategy: String = "UPGRADE_STRATEGY_NORMAL", intervalMs: Long = 0) =
        start.backend.configFile.writeText(
            """{"upgrade":{"version":"$version","upgradeStrategy":"$strategy","showDialogIntervalMs":$intervalMs,
               "dialog":{"title":"New $version","content":"Faster","primaryAction":"Update"}}}""",
        )

    private fun check(force: Boolean, silent: Boolean = false) = runBlocking { UpgradeChecker.checkForUpgrade(force, silent) }

    @Test
    fun aNewerVersionShowsTheUpgradeDialog() {
        offer("1.1.0")
        check(force = true)
        val offered = UpgradeChecker.stateHolder.value as UpgradeOffered
        assertEquals("1.1.0", offered.config.version)
        assertTrue(start.texts().containsAll(listOf("New 1.1.0", "Faster", "Update")))
        // Its button closes it (MainActivityAction 2).
        start.click("Update")
        assertEquals(DialogShown, UpgradeChecker.stateHolder.value)
        assertFalse(start.texts().contains("New 1.1.0"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theSettingsUpgradeRowWithTheSameVersionShowsTheFirstCommitsUpToDateDialog() {
        offer("1.0.2")
        start.click("Continue")
        start.click("Settings")
        start.click(start.app.getString(R.string.settings_version_upgrade))
        val title = start.app.getString(R.string.app_no_update_title)
        assertTrue(start.texts().toString(), start.await(title))
        assertEquals(UpgradeDone, UpgradeChecker.stateHolder.value)
        assertTrue(start.texts().contains(start.app.getString(R.string.app_no_update_desc)))
        start.screenshot("up-to-date")
        // Its confirm row closes it (MainActivityAction 2).
        start.click(start.app.getString(R.string.confirm))
        assertFalse(start.texts().contains(title))
    }

    @Test
    fun aShownVersionIsHeldBackForItsIntervalUnlessForced() {
        offer("1.2.0", intervalMs = 3_600_000)
        check(force = false)
        assertTrue(UpgradeChecker.stateHolder.value is UpgradeOffered)
        UpgradeChecker.dialogState.value = DialogShown
        check(force = false)
        assertEquals(DialogShown, UpgradeChecker.stateHolder.value)
        // A newer version has its own key, so the older one's timestamp does not hold it back.
        offer("1.3.0", intervalMs = 3_600_000)
        check(force = false)
        assertEquals("1.3.0", (UpgradeChecker.stateHolder.value as UpgradeOffered).config.version)
    }

    @Test
    fun manualUpgradesWaitForAForcedCheckAndSilentChecksShowNothing() {
        offer("2.0.0", strategy = "UPGRADE_STRATEGY_MANUAL")
        check(force = false)
        assertEquals(UpgradeIdle, UpgradeChecker.stateHolder.value)
        offer("2.0.0", strategy = "UPGRADE_STRATEGY_FORCE")
        check(force = false, silent = true)
        assertEquals(UpgradeIdle, UpgradeChecker.stateHolder.value)
        assertEquals(UpgradeStrategy.FORCE, UpgradeChecker.upgradeState.value!!.upgradeStrategy)
    }

    @Test
    fun anUnreachableBackendEndsAForcedCheck() {
        start.backend.close()
        check(force = true)
        assertEquals(UpgradeDone, UpgradeChecker.stateHolder.value)
    }
}
