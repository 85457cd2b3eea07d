/*
 * Records a start event, fetches QR data, and renders it with QrBitmapTask(512) on
 * Dispatchers.Default before emitting QrCodeReady. It then collects a polling flow for
 * qrData.pollKey into a QrScanStateHandler that wraps the same collector. A ChannelLoginException
 * is recorded as an error end and rethrown.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class WeixinLoginQrCoroutine {
    suspend fun run(collector: FlowCollector<Any?>) {
        ChannelLoginTelemetry.recordStart("channel_weixin_login_start")

        try {
            val qrResult = AccountStore.fetchAccounts()
            // Handle failure
            qrResult.exceptionOrNull()?.let { failure ->
                ChannelLoginTelemetry.recordWeixinQrFetched(failure.message, false)
                // Wrapping the fetch failure lets the catch below record it as a login end too.
                throw ChannelLoginException(failure.message, failure)
            }

            val qrData = qrResult.getOrThrow()
            ChannelLoginTelemetry.recordWeixinQrFetched(null, true)

            val bitmap = withContext(Dispatchers.Default) { QrBitmapTask(512, qrData.content).run() }
            collector.emit(QrCodeReady(bitmap))

            flow { pollQrLogin(qrData.pollKey) }.collect(
                QrScanStateHandler(collector)
            )
        } catch (e: ChannelLoginException) {
            ChannelLoginTelemetry.recordWeixinLoginEnd("error", e.message)
            throw e
        }
    }
}
