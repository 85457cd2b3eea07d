/*
 * Awaits a device registration result and shows the verification step, either by opening the
 * browser at the completed verification URL or by rendering that URL as a QR image into mode. It
 * then starts a polling job through DeviceAuthFlowCoroutine, which replaces any earlier job. If
 * the browser cannot be opened, mode is reset, a message is shown and no polling starts. If
 * registration fails, mode is reset to an empty status of the kind matching openBrowser.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun DeviceAuthPollCoroutine(
    openBrowser: Boolean,
    context: Context,
    msgBrowserFailed: String,
    mode: MutableState<Any?>,
    scope: CoroutineScope,
    pollingJob: MutableState<Job?>,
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
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                mode.value = AuthStatus()
                MessageHelper.show(msgBrowserFailed)
                // onSuccess is inline, so this return leaves the whole function and the polling
                // job is never launched.
                return
            }
            mode.value = AuthStatus(userCode = response.userCode)
        } else {
            // QR bitmap generation runs on the Default dispatcher, off the caller's thread.
            val bitmap = withContext(Dispatchers.Default) {
                QrBitmapTask(512, resolvedUrl).run()
            }
            val qrBitmap = bitmap.asImageBitmap()

            mode.value = AuthQrStatus(qrBitmap, response.userCode)
        }

        val tok = pollingJob.value
        // Cancelling the previous job first keeps only one poll stored in pollingJob.
        tok?.cancel()
        pollingJob.value =
            scope.launch {
                DeviceAuthFlowCoroutine(
                    response.deviceCode,
                    response.interval,
                    onConfirm,
                    msgDenied,
                    msgExpired,
                    mode,
                ).run()
            }
    }

    val exceptionOrNull = regResult.exceptionOrNull()
    if (exceptionOrNull != null) {
        mode.value = if (openBrowser) AuthStatus() else AuthQrStatus()
    }
}
