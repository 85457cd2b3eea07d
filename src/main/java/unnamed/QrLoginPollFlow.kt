/*
 * Polls the login status of a QR code once a second and emits scan states until the code is
 * confirmed or expired.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<QrScanState>.pollQrLogin(qrcode: String) {
    var hasEmittedScaned = false

    while (true) {
        delay(1000)
        val result = AccountStore.fetchAccountsFor(qrcode)
        // Failed polls are skipped and retried after the next delay
        if (result.isSuccess) {
            // The success value is cast to LoginResponse; statuses other than the three below are
            // ignored and polling continues.
            val loginStatus = result.getOrNull() as LoginResponse
            when {
                loginStatus.status == "confirmed" -> {
                    emit(ScanSuccess(loginStatus))
                    return
                }
                // The flag keeps ScanStarted from being emitted again on later polls.
                loginStatus.status == "scaned" && !hasEmittedScaned -> {
                    emit(ScanStarted)
                    hasEmittedScaned = true
                }
                loginStatus.status == "expired" -> {
                    emit(ScanExpired)
                    return
                }
            }
        }
    }
}
