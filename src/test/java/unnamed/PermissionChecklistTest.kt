package unnamed

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionChecklistTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** What [flow] emits while [action] runs on the checklist. */
    private fun emitted(flow: Flow<Intent>, action: () -> Unit): List<Intent> {
        val seen = mutableListOf<Intent>()
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { flow.collect { seen.add(it) } }
        action()
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        return seen
    }

    @Test
    fun checklistCardsAskForWhatIsMissingAndStopOnceGranted() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val model = AutoStartViewModel(app)

        // Notification card (onboarding): the app's notification settings.
        val notify = emitted(model.notifyEvents) { OnboardingCallback(model, 8).invoke() }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.single().action)

        // Storage card: on Android 11+ a backup folder is asked for, until one is granted.
        assertFalse(model.permissionNeeded.value)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, emitted(model.storageEvents) { OnboardingCallback(model, 6).invoke() }.single().action)
        KvStore.defaultKV.encode("backup_tree_uri", "content://docs/tree/backup")
        assertTrue(emitted(model.storageEvents) { OnboardingCallback(model, 6).invoke() }.isEmpty())
        assertTrue(model.permissionNeeded.value)

        // Autostart card on a ROM without the battery request: confirmation is asked, then stored.
        OnboardingCallback(model, 11).invoke()
        assertTrue(model.autoStartConfirmed.value)
        model.confirmAutoStartGranted()
        assertTrue(model.batteryOptimizationIgnored.value)
        assertFalse(model.autoStartConfirmed.value)
        assertTrue(model.prefs.getBoolean("auto_start_confirmed", false))
        assertEquals(model.prefs, app.getSharedPreferences("kimiclaw_welcome_prefs", 0))
    }
}
