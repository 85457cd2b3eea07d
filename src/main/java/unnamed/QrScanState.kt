package unnamed

/** What polling a WeChat login QR code finds. */
sealed class QrScanState

/** The code has been scanned and waits for confirmation on the phone. */
data object ScanStarted : QrScanState()

data class ScanSuccess(val scanResult: LoginResponse) : QrScanState()

data object ScanExpired : QrScanState()
