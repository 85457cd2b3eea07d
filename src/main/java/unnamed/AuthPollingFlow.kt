/*
 * Polls an authorization endpoint with a device code until the response carries credentials,
 * access_denied or expired_token, then emits one matching result to the collector and returns.
 * Telemetry is recorded once at the start and once at each of these three ends. Every attempt,
 * including the first, waits the current interval before calling RegistrationClient.awaitValue.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.pollAuth(intervalSeconds: Int, deviceCode: String) {
        ChannelLoginTelemetry.recordStart("channel_feishu_auth_poll_start")
        // Intervals of 2 seconds or less, including zero and negative values, become 3, so 2 waits
        // 3 seconds and 5 waits 5.
        val pollIntervalSeconds = if (intervalSeconds > 2) intervalSeconds else 3
        var effectiveInterval = pollIntervalSeconds
        delay(effectiveInterval.toLong() * 1000L)
        var pollResult: Result<DevicePollResult> = RegistrationClient.awaitValue(deviceCode)
        while (true) {
            // A failed call ends nothing: it falls through to the next delay and retry with the
            // interval unchanged.
            if (pollResult.isSuccess) {
                val authData = pollResult.getOrThrow()
                // Both values must be present, and one alone is handled like any other non-success
                // response.
                if (authData.clientId != null && authData.clientSecret != null) {
                    ChannelLoginTelemetry.recordFeishuAuthPollEnd("success")
                    emit(AuthSuccess(authData.clientId!!, authData.clientSecret!!))
                    return
                }
                val status = authData.error
                // A null error or an unrecognised one also just retries, while slow_down adds 5
                // seconds to every later wait, so 3 becomes 8 and then 13.
                if (status != "authorization_pending") {
                    when (status) {
                        "slow_down" -> { effectiveInterval += 5 }
                        "access_denied" -> {
                            ChannelLoginTelemetry.recordFeishuAuthPollEnd("access_denied")
                            emit(AuthDenied)
                            return
                        }
                        "expired_token" -> {
                            ChannelLoginTelemetry.recordFeishuAuthPollEnd("expired")
                            emit(AuthExpired)
                            return
                        }
                    }
                }
            }
            delay(effectiveInterval.toLong() * 1000L)
            pollResult = RegistrationClient.awaitValue(deviceCode)
        }
    }
