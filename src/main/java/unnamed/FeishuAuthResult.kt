package unnamed

import androidx.compose.ui.graphics.ImageBitmap

/** How a Feishu device-code poll ended. */
sealed class FeishuAuthResult

/** Approved: the new app's credentials. */
data class AuthSuccess(val clientId: String, val clientSecret: String) : FeishuAuthResult()

data object AuthDenied : FeishuAuthResult()

data object AuthExpired : FeishuAuthResult()

/** The Feishu login opened in the browser; the user code shows once the page is open. */
data class AuthStatus(val userCode: String? = null)

/** The Feishu login shown as a QR code to scan with the Feishu app, with its user code. */
data class AuthQrStatus(val qrBitmap: ImageBitmap? = null, val userCode: String? = null)
