package com.garnolio.kimiclaw.api.automation

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Path
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's accessibility service: while the user has it switched on, the agent acts on the screen
 * through it (the active window's root for PlatformHelper.findNode, clicks on nodes, taps at a point).
 * The permission checklist and the settings screen read [enabledFlow].
 */
class KimiClawAccessibilityService : AccessibilityService() {

    companion object {
        private val enabled = MutableStateFlow(false)

        /** Whether the service is connected, i.e. switched on in the system's accessibility settings. */
        @JvmStatic
        val enabledFlow: StateFlow<Boolean> = enabled

        /** The connected service, empty while none is. */
        @JvmStatic
        @Volatile
        var instanceRef: WeakReference<KimiClawAccessibilityService>? = null
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        instanceRef = WeakReference(this)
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
        if (instanceRef?.get() === this) {
            instanceRef = null
        }
        enabled.value = false
    }

    /** Performs the node's click action; false when the node refuses it. */
    fun click(node: AccessibilityNodeInfo): Boolean = node.performAction(AccessibilityNodeInfo.ACTION_CLICK)

    /** Taps the screen at ([x], [y]) with a short one-point stroke; false when the system refuses the gesture. */
    fun tap(x: Float, y: Float): Boolean {
        val path = Path()
        path.moveTo(x, y)
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0L, 50L))
            .build()
        return dispatchGesture(gesture, null, null)
    }
}
