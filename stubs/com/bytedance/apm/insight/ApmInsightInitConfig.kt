// Stand-in for the APM Insight SDK's init config, which no registry here serves: only the network
// monitor switch JsonValueWriter reads.
package com.bytedance.apm.insight

class ApmInsightInitConfig(private val netMonitor: Boolean = false) {
    fun enableNetMonitor(): Boolean = netMonitor
}
