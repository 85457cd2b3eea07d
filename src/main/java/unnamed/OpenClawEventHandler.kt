/*
 * Collects gateway configuration events and auth data updates through two shared collector
 * instances. Each ConfigEvent is persisted through ClawConfigStore, reported to AnalyticsTracker,
 * and then followed by a channel refresh and usually an automatic restart. A failed save is
 * reported as a toast through `emitError`. Deleting the last remaining channel instead stops the
 * gateway on the IO dispatcher and marks the state STOPPING first. Auth data updates only trigger
 * a channel refresh.
 */
package unnamed

import android.os.SystemClock
import android.util.Log

import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.ClawAuthData

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 处理配置事件和认证数据
 */
class OpenClawEventHandler(val handlerType: Int) : FlowCollector<Any?> {

    /**
     * `handlerType` 0 handles ConfigEvent values, and any other value handles ClawAuthData. Both
     * instances are stateless, so they can be shared by all flows.
     */
    companion object {
        // 配置事件处理器
        @JvmField
        val eventHandler = OpenClawEventHandler(0)

        // 认证数据处理器
        @JvmField
        val authDataHandler = OpenClawEventHandler(1)
    }

    /**
     * 处理事件/数据
     */
    override suspend fun emit(value: Any?) {
        // A value of the wrong type for the handler throws ClassCastException at the cast.
        when (handlerType) {
            0 -> {
                // 配置事件处理
                val gatewayManager = GatewayManager
                val event = value as ConfigEvent
                event.toString()
                when (event) {
                    is RestartRequested -> {
                        // Both restart requests pass `true` as the second argument. Only the
                        // reason differs: the event's own reason here, and the fixed "user_click"
                        // below.
                        gatewayManager.autoRestart(event.reason, true)
                    }
                    is UserClickRestart -> {
                        gatewayManager.autoRestart("user_click", true)
                    }
                    is ApiKeyUpdated -> {
                        val cfg = ClawConfigStore.saveApiKey(event.apiKey)
                        // The analytics event is sent whether or not the save succeeded.
                        // `key_non_empty` is false for an empty or whitespace-only key.
                        AnalyticsTracker.trackTechEvent(
                            "openclaw_apikey_updated",
                            mapOf(
                                "success" to cfg,
                                "key_non_empty" to !event.apiKey.isBlank(),
                            ),
                        )
                        if (cfg) {
                            // 配置已更新，刷新渠道状态
                            gatewayManager.refreshChannels()
                            // 仅在运行时才自动重启
                            val currentStatus = gatewayManager._state.value.gatewayStatus
                            // ChannelSaved restarts unconditionally, but a key change in any
                            // status other than RUNNING only refreshes channels and never calls
                            // `autoRestart`.
                            if (currentStatus == GatewayStatus.RUNNING) {
                                gatewayManager.autoRestart("apikey_updated:manual_input", true)
                            }
                        } else {
                            // A failed save shows a toast and skips both the refresh and the
                            // restart.
                            gatewayManager.emitError(ShowToast(AppContextHolder.getString(R.string.auth_save_failed)))
                        }
                    }
                    is ChannelSaved -> {
                        // 保存渠道配置
                        val platform = event.channel.getProvider().key()
                        // The platform key is read before saving so that analytics and the restart
                        // reason carry it, for example "channel_added:" followed by the key.
                        val channelSaved = ClawConfigStore.saveChannel(event.channel)
                        AnalyticsTracker.trackTechEvent(
                            "openclaw_channel_saved",
                            mapOf(
                                "success" to channelSaved,
                                "platform" to platform,
                                "is_new" to event.isNew,
                            ),
                        )
                        if (channelSaved) {
                            // 配置已保存，刷新渠道状态
                            gatewayManager.refreshChannels()
                            // 自动重启网关
                            gatewayManager.autoRestart("channel_added:$platform", true)
                        } else {
                            // The toast text depends on `isNew`: `add_channel_failed` for a newly
                            // added channel and `auth_save_failed` for an edit.
                            val msg =
                                if (event.isNew) {
                                    R.string.add_channel_failed
                                } else {
                                    R.string.auth_save_failed
                                }
                            "Failed to save channel: $platform"
                            gatewayManager.emitError(ShowToast(AppContextHolder.getString(msg)))
                        }
                    }
                    is ChannelDeleted -> {
                        // 处理渠道删除事件
                        val platform = event.platform
                        var deleteResult = false
                        // The read-modify-write runs under `configLock`, so other code holding the
                        // same lock cannot write between `readConfig` and `writeConfig`.
                        synchronized(ClawConfigStore.configLock) {
                            try {
                                val config = ClawConfigStore.readConfig()
                                // The key is lowercased with Locale.ROOT, so "Kimi-Claw" matches
                                // "kimi-claw" whatever the device locale.
                                val key = platform.lowercase(Locale.ROOT)
                                // For kimi-claw, only the `plugins.entries` item is removed. Its
                                // `channels` section is left as it is.
                                if (key == "kimi-claw") {
                                    val plugins = config.optJSONObject("plugins")
                                    if (plugins != null) {
                                        val entries = plugins.optJSONObject("entries")
                                        if (entries != null) {
                                            entries.remove("kimi-claw")
                                        }
                                    }
                                    ClawConfigStore.writeConfig(ClawConfigStore.configFile, config)
                                    "Channel config deleted for platform: $platform"
                                } else if (key == "weixin") {
                                    // weixin data is cleared through AccountStore, and the
                                    // config is written back without changes.
                                    AccountStore.clearAccountFiles()
                                    ClawConfigStore.writeConfig(ClawConfigStore.configFile, config)
                                    "Channel config deleted for platform: $platform"
                                } else {
                                    // Other platforms lose both their `channels` entry and their
                                    // `plugins.entries` entry, under the same lowercase key.
                                    val channels = config.optJSONObject("channels")
                                    if (channels != null) {
                                        channels.remove(platform.lowercase(Locale.ROOT))
                                        val plugins = config.optJSONObject("plugins")
                                        if (plugins != null) {
                                            val entries = plugins.optJSONObject("entries")
                                            if (entries != null) {
                                                entries.remove(platform.lowercase(Locale.ROOT))
                                            }
                                        }
                                        ClawConfigStore.writeConfig(ClawConfigStore.configFile, config)
                                        "Channel config deleted for platform: $platform"
                                    }
                                }
                                deleteResult = true
                            } catch (e: Exception) {
                                // Any exception from reading, editing or writing leaves
                                // `deleteResult` false. The lock is released when the block exits.
                                Log.w("OpenClawEventHandler", "Failed to delete channel: $platform", e)
                            }
                        }
                        // The toast and analytics run outside the lock. Analytics are sent for
                        // both outcomes.
                        if (!deleteResult) {
                            gatewayManager.emitError(ShowToast(AppContextHolder.getString(R.string.auth_save_failed)))
                        }
                        AnalyticsTracker.trackTechEvent(
                            "openclaw_channel_deleted",
                            mapOf(
                                "success" to deleteResult,
                                "platform" to platform,
                            ),
                        )

                        if (deleteResult) {
                            // 重新加载渠道配置
                            gatewayManager.refreshChannels()

                            // 如果删除的是最后一个渠道，停止网关
                            if (gatewayManager._state.value.channels.isEmpty()) {
                                val service = gatewayManager.service
                                if (service != null) {
                                    // The running gateway job is cancelled and cleared, and any
                                    // pending restart is cancelled, before the state changes.
                                    service.gatewayJob?.cancel(null)
                                    service.gatewayJob = null
                                    gatewayManager.cancelRestart()

                                    // 获取当前网关状态
                                    val currentStatus = gatewayManager._state.value.gatewayStatus
                                    val params = mapOf("reason" to "last_channel_deleted")
                                    // The start time uses `elapsedRealtime`, which is monotonic
                                    // and unaffected by wall-clock changes. This makes it usable
                                    // for measuring the stop duration later.
                                    GatewayAnalytics.pendingStarts.put(
                                        "openclaw_gateway_stop_start",
                                        SystemClock.elapsedRealtime()
                                    )
                                    AnalyticsTracker.trackTechEvent("openclaw_gateway_stop_start", params)
                                    GatewayAnalytics.logStatusChanged(
                                        currentStatus.name,
                                        "STOPPING",
                                        "last_channel_deleted"
                                    )
                                    gatewayManager._state.update {
                                        it.copy(gatewayStatus = GatewayStatus.STOPPING)
                                    }

                                    // 在 IO 线程停止网关
                                    gatewayManager.stopJob = gatewayManager.getScope().launch(
                                        Dispatchers.IO,
                                        block = { stopGatewayJob(service, "last_channel_deleted", currentStatus) }
                                    )
                                } else {
                                    // With no bound service, only an error is emitted. The gateway
                                    // status is left unchanged.
                                    gatewayManager.emitError(
                                        ServiceNotBound(AppContextHolder.getString(R.string.service_not_connected))
                                    )
                                }
                            } else {
                                // 自动重启网关
                                gatewayManager.autoRestart("channel_deleted:$platform", true)
                            }
                        }
                    }
                    is ConfigRestored -> {
                        // 处理配置恢复事件：需同时有 API Key 和渠道配置
                        gatewayManager.refreshChannels()
                        val currentState = gatewayManager._state.value
                        // Success needs both a non-blank API key and at least one channel. For
                        // example, a restored key with zero channels gives false: no restart, but
                        // the analytics event is still sent.
                        val success = !currentState.apiKey.isBlank() && currentState.channels.isNotEmpty()
                        AnalyticsTracker.trackTechEvent(
                            "openclaw_config_restored",
                            mapOf(
                                "success" to success,
                            ),
                        )

                        if (success) {
                            gatewayManager.autoRestart("config_restored:settings_restore", true)
                        }
                    }
                    is AuthCompleted -> {
                        // 处理通用认证事件
                        // 流程：保存配置 -> 刷新配置 -> 需要时重启

                        var anySaved = false

                        // 1. 如果 apiKey 存在，保存 apiKey 配置
                        val authData = event.apiKey
                        // A null or blank key is skipped. `anySaved` becomes true if either save
                        // succeeds.
                        if (authData != null && !authData.isBlank()) {
                            val ok = ClawConfigStore.saveApiKey(authData)
                            if (ok) {
                                anySaved = true
                            }
                        }

                        // 2. 如果 botToken 存在，保存渠道配置
                        val token = event.botToken
                        if (token != null && !token.isBlank()) {
                            // A missing `botExtra` is saved as an empty string.
                            val channelSaved = ClawConfigStore.saveChannel(
                                KimiClaw(token, event.botExtra ?: ""),
                            )
                            if (channelSaved) {
                                anySaved = true
                            }
                        }

                        // 3. 如果保存成功，刷新配置并重启
                        if (anySaved) {
                            // The auth type is derived from the inputs, not from the save results.
                            // If both the key and the token are non-blank but only the key saved,
                            // this is still "auth_all".
                            val authType = when {
                                !authData.isNullOrBlank() && !token.isNullOrBlank() -> "auth_all"
                                !authData.isNullOrBlank() -> "auth_apikey"
                                !token.isNullOrBlank() -> "auth_bot"
                                else -> "auth_unknown"
                            }
                            AnalyticsTracker.trackTechEvent(
                                "openclaw_auth_complete",
                                mapOf(
                                    "auth_type" to authType,
                                ),
                            )
                            gatewayManager.refreshChannels()

                            // With `skipRestart` set, the channels are refreshed but no restart is
                            // requested.
                            if (!event.skipRestart) {
                                gatewayManager.autoRestart("auth_completed:${event.source}", true)
                            }
                        }
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> {
                // 认证数据更新后刷新状态
                value as ClawAuthData
                val gatewayManager = GatewayManager
                gatewayManager.refreshChannels()
            }
        }
    }
}
