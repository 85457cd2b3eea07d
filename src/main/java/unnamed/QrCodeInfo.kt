package unnamed

/** A WeChat login QR code: the key its status is polled by, and the content the QR shows. */
data class QrCodeInfo(val pollKey: String, val content: String)
