// Stand-in for the APM Insight SDK's init config, which no registry here serves: only the network
// monitor switch JsonValueWriter reads and the start monitor switch AppLaunchShareUtils reads.
package com.bytedance.apm.insight

class ApmInsightInitConfig(private val netMonitor: Boolean = false, private val startMonitor: Boolean = false) {
    fun enableNetMonitor(): Boolean = netMonitor
    fun enableStartMonitor(): Boolean = startMonitor
}
