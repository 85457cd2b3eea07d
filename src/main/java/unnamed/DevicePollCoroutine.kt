/*
 * Builds a form body from action=poll and the URL-encoded device code, posts it once and branches
 * on the JSON reply: credentials when client_id is present, error fields otherwise.
 */
package unnamed

import java.net.URLEncoder
import org.json.JSONObject

/**
 * Polls the registration server once with the device code and wraps
 * the returned credentials or error in a [Result].
 */
internal class DevicePollCoroutine(
    private val deviceCode: String,
) {
    suspend fun run(): Result<DevicePollResult> {
        return try {
            val body = "action=poll&device_code=${URLEncoder.encode(deviceCode, "UTF-8")}"
            val json = DeviceRegistryClient.postRegistration(body) as JSONObject

            // client_secret is read with getString, so a reply with client_id but no client_secret
            // throws and ends as a failure.
            val hasCredentials = json.has("client_id")
            val result = if (hasCredentials) {
                DevicePollResult(
                    clientId = json.getString("client_id"),
                    clientSecret = json.getString("client_secret"),
                )
            } else {
                // Missing error fields fall back to "unknown" and an empty string.
                DevicePollResult(
                    error = json.optString("error", "unknown"),
                    errorDescription = json.optString("error_description", ""),
                )
            }
            if (result.clientId != null) {
                result.clientSecret
            }
            Result.success(result)
        } catch (e: Exception) {
            e.message
            Result.failure(e)
        }
    }
}
