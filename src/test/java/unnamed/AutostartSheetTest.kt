package unnamed

import android.app.AppOpsManager
import android.os.Process
import com.garnolio.kimiclaw.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** The dashboard's MIUI autostart card opens its sheet; allowing there and closing the sheet stores the confirmation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AutostartSheetTest {
    @Test
    fun theMiuiAutostartSheetStoresTheConfirmationOnceVisited() {
        val app = RuntimeEnvironment.getApplication()
        ShadowBuild.setManufacturer("Xiaomi")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(10008, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val start = AppStart(firstRun = false)
        val allows = { start.texts().count { it == "Allow" } }
        // The MIUI card is the checklist's last with an "Allow"; its sheet's button is the last one then.
        start.click("Allow", allows() - 1)
        assertEquals(2, start.texts().count { it == "MIUI autostart" })
        start.click("Allow", allows() - 1)
        start.screenshot("autostart-sheet")
        ShadowDialog.getLatestDialog().onBackPressed()
        start.idle()
        assertFalse(start.texts().contains("MIUI autostart"))
        assertTrue(app.getSharedPreferences("kimiclaw_welcome_prefs", 0).getBoolean("miui_autostart_confirmed", false))
        start.close()
    }
}
