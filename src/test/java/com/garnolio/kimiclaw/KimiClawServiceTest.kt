package com.garnolio.kimiclaw

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalBinder

@RunWith(RobolectricTestRunner::class)
class KimiClawServiceTest {
    @Test
    fun startsInTheForegroundWithItsNotificationAndBindsLocally() {
        val service = Robolectric.buildService(KimiClawService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(KimiClawService.CHANNEL_ID, notification.channelId)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(KimiClawService.CHANNEL_ID))
        assertSame(service, KimiClawService.serviceRef?.get())
        assertSame(service, (service.onBind(null) as LocalBinder).service)
    }
}
