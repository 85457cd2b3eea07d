package com.garnolio.kimiclaw

import android.app.NotificationManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric (see [AppStart]): prints what the first screen shows and saves
 * target/screens/start.png.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val start = AppStart()
        // The service runs in the foreground with its notification posted.
        assertNotNull(shadowOf(start.service).lastForegroundNotification)
        val notifications = shadowOf(start.app.getSystemService(NotificationManager::class.java)).allNotifications
        println("Notifications: " + notifications.map { it.extras.getCharSequence("android.title").toString() + " - " + it.extras.getCharSequence("android.text") })
        assertTrue(notifications.isNotEmpty())

        val texts = start.texts()
        println("Screen (${start.activity.javaClass.simpleName}):")
        texts.forEach { println("  $it") }
        assertTrue(texts.isNotEmpty())

        println("Screenshot: ${start.screenshot("start").absolutePath}")
        start.close()
    }
}
