package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Feishu's app registration by device code, run on the IO dispatcher. */
object RegistrationClient {
    /** Starts a registration; any exception becomes Result.failure. */
    suspend fun awaitResult(): Result<DeviceCodeResponse> = withContext(Dispatchers.IO) {
        ChannelLoginTelemetry.recordStart("channel_feishu_device_code_start")
        try {
            val json = DeviceRegistryClient.postRegistration("action=begin")
            val response = DeviceCodeResponse(
                deviceCode = json.getString("device_code"),
                userCode = json.getString("user_code"),
                verificationUriComplete = json.getString("verification_uri_complete"),
                interval = json.optInt("interval", 5),
            )
            ChannelLoginTelemetry.recordFeishuDeviceCodeEnd(null, true)
            Result.success(response)
        } catch (e: Exception) {
            ChannelLoginTelemetry.recordFeishuDeviceCodeEnd(e.message, false)
            Result.failure(e)
        }
    }

    /** Polls the registration once with the device code. */
    suspend fun awaitValue(deviceCode: String): Result<DevicePollResult> = withContext(Dispatchers.IO) {
        DevicePollCoroutine(deviceCode).run()
    }
}
