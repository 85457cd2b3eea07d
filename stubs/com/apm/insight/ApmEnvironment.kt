// Stand-in for the APMPlus SDK's (com.apm.insight) global environment, which no registry serves: the
// context MonitorCrash.init was given, the SDK's debug-log switch, and whether this is the app's main
// process. The SDK's file helpers (root, flush and persistent directories) read these.
package com.apm.insight

import android.app.Application
import android.content.Context

object ApmEnvironment {
    lateinit var context: Context

    /** Whether the SDK logs its own steps. */
    var debug: Boolean = false

    /** True in the process named after the package (the app's main process). */
    fun isMainProcess(): Boolean = Application.getProcessName() == context.packageName
}
