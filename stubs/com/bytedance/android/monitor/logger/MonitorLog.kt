// Stand-in for the webview monitor SDK's MonitorLog (com.bytedance.android.monitor.logger), which no
// registry serves; it holds only what IdentifierProvider calls and writes to logcat.
package com.bytedance.android.monitor.logger

import android.util.Log

object MonitorLog {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
