package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

suspend fun DeviceAuthPollCoroutine(
    openBrowser: Boolean,
    context: Context,
    msgBrowserFailed: String,
    mode: MutableState2<Any?>,
    scope: CoroutineScope2,
    pollingJob: MutableState2<Job?>,
    onConfirm: suspend (Any?) -> Unit,
    msgDenied: String,
    msgExpired: String,
) {
    val regResult = RegistrationClient.awaitResult()
    regResult.onSuccess { response ->
        val resolvedUrl = "${response.verificationUriComplete}&lpv=2026.3.13&ocv=2026.3.13&from=sampleapp"
        if (openBrowser) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resolvedUrl))
                // NEW_TASK is required when starting an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                mode.setValue(AuthStatus())
                ContextKey2.showToast(msgBrowserFailed)
                return
            }
            mode.setValue(AuthStatus(userCode = response.userCode))
        } else {
            // The 512-pixel QR code is rendered on the Default dispatcher, away from the caller's
            // thread.
            val bitmap = ComposeUtils.withContext(
                Dispatchers.Default,
                QrCodeBitmapCoroutine(512, null, resolvedUrl),
            ) as Bitmap
            val qrBitmap = QrBitmap(bitmap)

            mode.setValue(AuthQrStatus(qrBitmap, response.userCode))
        }

        // Any earlier poll is cancelled first, so at most one poll job is stored and running.
        val tok = pollingJob.getValue()
        tok?.cancel()
        pollingJob.setValue(
            ComposeUtils.launchCoroutine(
                scope,
                null,
                DeviceAuthFlowCoroutine(
                    response.userCode,
                    response.interval,
                    onConfirm,
                    msgDenied,
                    msgExpired,
                    mode,
                    null,
                ),
            ),
        )
    }

    val exceptionOrNull = regResult.exceptionOrNull()
    // On failure, mode is reset to the empty status matching the chosen display: browser or QR.
    if (exceptionOrNull != null) {
        mode.setValue(if (openBrowser) AuthStatus() else AuthQrStatus())
    }
}
