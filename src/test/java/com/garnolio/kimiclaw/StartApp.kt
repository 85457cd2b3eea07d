package com.garnolio.kimiclaw

import ai.openclaw.OpenClawCli
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import com.android.providers.calendar.CalendarProvider
import com.android.providers.contacts.ContactsProvider
import com.android.providers.telephony.TelephonyProvider
import com.termux.app.BootstrapChecker
import com.termux.app.ProotDistro
import java.io.File
import kimi.backend.KimiBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.ApiEnvStore
import unnamed.LocalBinder

/**
 * The app's start under Robolectric, as Android starts it: the launcher activity from the
 * manifest's MAIN/LAUNCHER intent, the service it starts and binds, and the stand-ins it needs
 * (Termux prefix with proot Debian and the OpenClaw CLI, the phone's providers, the backend
 * reached through the API host setting). Prints what the screen shows and saves
 * target/start-screenshot.png.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's side: the Termux prefix, proot Debian's OpenClaw CLI, the providers, the backend.
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), {}, null)
        ProotDistro.install(File("/data/data/com.garnolio.kimiclaw/files/usr/bin"))
        OpenClawCli.install()
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        Robolectric.setupContentProvider(ContactsProvider::class.java, "com.android.contacts")
        Robolectric.setupContentProvider(TelephonyProvider::class.java, "sms;mms")
        val backend = KimiBackend(File.createTempFile("config", ".json").apply { writeText("{}") })
        ApiEnvStore.setManualHost(backend.baseUrl)

        // The launcher intent, resolved through the manifest.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)

        // Robolectric starts no service by itself: the service the activity binds is created here
        // and its binder handed to the binding, as the system would.
        val serviceComponent = ComponentName(app, KimiClawService::class.java)
        val serviceController = Robolectric.buildService(KimiClawService::class.java, Intent().setComponent(serviceComponent))
        shadowOf(app).setComponentNameAndServiceForBindService(serviceComponent, LocalBinder(serviceController.get()))

        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val started = shadowOf(app).nextStartedService
        assertEquals(serviceComponent, started.component)
        val service = serviceController.create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()

        // The service runs in the foreground with its notification posted.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        println("Notifications: " + notifications.map { it.extras.getCharSequence("android.title").toString() + " - " + it.extras.getCharSequence("android.text") })
        assertTrue(notifications.isNotEmpty())

        // What the screen shows.
        val texts = mutableListOf<String>()
        composeRoots(activity.window.decorView).forEach { collectTexts(it.semanticsOwner.unmergedRootSemanticsNode, texts) }
        println("Screen (${activity.javaClass.simpleName}):")
        texts.forEach { println("  $it") }
        assertTrue(texts.isNotEmpty())

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-screenshot.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
        backend.close()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collectTexts(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { into += it.text }
        node.children.forEach { collectTexts(it, into) }
    }
}
