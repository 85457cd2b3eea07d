/*
 * Adapts a flow of QR scan states into login events for a downstream collector. It records an
 * analytics or telemetry event before emitting each event.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class QrScanStateHandler(
        val collector: FlowCollector<Any?>
) : FlowCollector<QrScanState> {
        suspend fun handleEvent(event: QrScanState) {
                when (event) {
                        is ScanStarted -> {
                                AnalyticsTracker.trackTechEvent("channel_weixin_qr_scan", null)
                                collector.emit(ScanStartedEvent)
                        }
                        is ScanSuccess -> {
                                // Accounts are fetched before the success is recorded and
                                // LoginSuccess is emitted, so a failure here stops both.
                                AccountStore.fetchAccountsUsing(event.scanResult)
                                ChannelLoginTelemetry.recordWeixinLoginEnd("success", null)
                                // A missing token becomes an empty id.
                                val wxId = event.scanResult.token ?: ""
                                collector.emit(LoginSuccess(wxId))
                        }
                        is ScanExpired -> {
                                ChannelLoginTelemetry.recordWeixinLoginEnd("expired", null)
                                collector.emit(ScanExpiredEvent)
                        }
                }
        }

        /**
         * Every value collected from the flow goes through handleEvent.
         */
        override suspend fun emit(value: QrScanState) {
                handleEvent(value)
        }
}
