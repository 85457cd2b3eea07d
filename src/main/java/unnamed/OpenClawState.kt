/*
 * An immutable snapshot of the gateway status, uptime text, API key and channels.
 */
package unnamed

data class OpenClawState(
    val gatewayStatus: GatewayStatus,
    val gatewayUptime: String,
    val apiKey: String,
    val channels: List<Any?>
)
