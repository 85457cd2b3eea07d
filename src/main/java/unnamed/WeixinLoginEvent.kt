package unnamed

import android.graphics.Bitmap

/** What the WeChat QR login tells the screen that runs it. */
sealed class WeixinLoginEvent

/** The QR code to show. */
data class QrCodeReady(val bitmap: Bitmap) : WeixinLoginEvent()

data object ScanStartedEvent : WeixinLoginEvent()

/** The account is saved. */
data class LoginSuccess(val wxId: String) : WeixinLoginEvent()

data object ScanExpiredEvent : WeixinLoginEvent()
