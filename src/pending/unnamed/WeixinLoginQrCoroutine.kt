package unnamed

import android.graphics.Bitmap

class WeixinLoginQrCoroutine {
    suspend fun run(collector: QL<Any?>) {
        ChannelLoginTelemetry.recordStart("channel_weixin_login_start")

        try {
            val qrResult = AccountStore.fetchAccounts()
            // Handle failure
            fy0.a(qrResult)?.let { failure ->
                ChannelLoginTelemetry.recordWeixinQrFetched(failure.message, false)
                throw ChannelLoginException(failure.message, failure)
            }

            val qrData = qrResult as QrCodeInfo
            ChannelLoginTelemetry.recordWeixinQrFetched(null, true)

            // Renders the QR content into a 512 bitmap before emitting it.
            val bitmap = co.n0(QB.a, QrBitmapTask(512, null, qrData.content)) as Bitmap
            collector.emit(QrCodeReady(bitmap))

            // Returns only when the poll flow finishes or throws.
            oz0(QrLoginPollBlock(qrData.pollKey, null)).collect(
                QrScanStateHandler(collector)
            )
        } catch (e: ChannelLoginException) {
            ChannelLoginTelemetry.recordStatus("error", e.message)
            throw e
        }
    }
}
