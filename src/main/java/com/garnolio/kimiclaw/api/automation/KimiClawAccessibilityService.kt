package com.garnolio.kimiclaw.api.automation

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's accessibility service: while the user has it switched on, the agent acts on the screen
 * through it (the active window's root for PlatformHelper.findNode).
 * The permission checklist and the settings screen read [enabledFlow].
 */
class KimiClawAccessibilityService : AccessibilityService() {

    companion object {
        private val enabled = MutableStateFlow(false)

        /** Whether the service is connected, i.e. switched on in the system's accessibility settings. */
        @JvmStatic
        val enabledFlow: StateFlow<Boolean> = enabled
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        enabled.value = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    override fun onUnbind(intent: Intent?): Boolean {
        disconnected()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        disconnected()
        super.onDestroy()
    }

    private fun disconnected() {
        enabled.value = false
    }
}
