@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Application
import android.os.Build
import android.text.TextUtils

import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.garnolio.kimiclaw.api.email.model.EmailProvider
import com.garnolio.kimiclaw.model.ClawAuthData

import androidx.compose.material3.lightColorScheme
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

import kotlin.random.Random

/**
 * Each kind picks one zero-argument provider. Kinds 4–7 and 19–22 build a new object on every
 * call, and any kind above 28 falls through to FallbackDefault.
 */
class SwitchFactory(@JvmField val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                // nextInt's bound is exclusive, so the result lies in 65536..2147483647. Both
                // ends: 0 + 65536 and 2147418111 + 65536 = Int.MAX_VALUE, so the sum never
                // overflows.
                return Random.nextInt(2147418112) + 65536
            }

            1 -> {
                return UUID.randomUUID().toString()
            }

            2 -> {
                return SpacingDefault.value
            }

            3 -> {
                // Sets up AppLog and crash monitoring, then starts both.
                val application: Application = AppContextHolder.context as Application
                // The init config is all set before AppLog.init runs, so the settings are in place
                // when initialisation reads them.

                val channel: String = OverseaSettings.defaultNamespace
                val initConfig = InitConfig("1002", channel)

                val sendUrls = arrayOf("https://gator.volces.com" + "/service/2/app_log/")
                val uriConfig = UriConfig("https://gator.volces.com/service/2/device_register/", sendUrls)
                uriConfig.updateUri = "https://gator.volces.com/service/2/device_update"
                uriConfig.alertUri = "https://gator.volces.com/service/2/app_alert_check/"
                uriConfig.settingUri = "https://gator.volces.com/service/2/log_settings/"
                uriConfig.profileUri = "https://gator.volces.com/service/2/profile/"
                initConfig.uriConfig = uriConfig

                val observer = TelemetryManager
                // Each call adds TelemetryManager again, so running kind 3 twice registers it twice.
                AppLog.addDataObserver(observer)
                // Only the first init takes effect; later callers log an assert and skip it.
                AppLog.init(application, initConfig)

                val auth = AccountManager.authStateHolder.value
                val id = auth?.account?.id

                // Only a non-blank account id is passed to s. A null, empty or blank id is
                // skipped.
                if (!id.isNullOrEmpty()) {
                    if (!id.isBlank()) {
                        AppLog.setUserUniqueID(id)
                    }
                }

                TelemetryManager.initialized = true
                val crashApplication: Application = AppContextHolder.context as Application

                // autoStart(false) means crash monitoring begins only at the explicit start() at
                // the end, after AppLog has started.
                TelemetryManager.monitorCrash = MonitorCrash.init(
                    crashApplication, MonitorCrash.Config
                        .app("YOUR_APM_APP_ID")
                        .token("YOUR_APM_TOKEN")
                        .channel(channel)
                        .dynamicParams(CrashParamsProvider())
                        .exitType(ExitType.ALL)
                        .enableApmPlusLog(true)
                        .crashProtect(true)
                        .debugMode(false)
                        .autoStart(false)
                        .build()
                )

                // The engine start runs at most once.
                AppLog.start()

                val monitorCrash = TelemetryManager.monitorCrash
                if (monitorCrash != null) {
                    monitorCrash.start()
                }
                return Unit
            }

            4 -> {
                return StateRecord()
            }

            5 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            6 -> {
                return StateRecord()
            }

            7 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            8 -> {
                return wI0(x31.d(1308617531))
            }

            9 -> {
                return null
            }

            10 -> {
                return buildMap<String, Any?> {
                    put("device_did", RomDetector.getOrCreateDeviceId())
                    put("device_manufacturer", Build.MANUFACTURER)
                    put("device_model", Build.MODEL)
                    put("os_version", Build.VERSION.RELEASE)
                    put("sdk_int", Build.VERSION.SDK_INT)
                    RomDetector.name?.let {
                        put("rom_name", it)
                    }
                }
            }

            11 -> {
                return lightColorScheme()
            }

            12 -> {
                return true
            }

            13 -> {
                return Unit
            }

            14 -> {
                return null
            }

            15 -> {
                // Kind 15 never returns a value. Calling it always raises.
                error("Unexpected call to default provider")
            }

            16 -> {
                return bt0.w(false)
            }

            17 -> {
                return true
            }

            18 -> {
                return EmailProvider.values()
            }

            19 -> {
                return ListenerRegistry()
            }

            20 -> {
                return ArrayList<Any?>()
            }

            21 -> {
                return ArrayList<Any?>()
            }

            22 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            23 -> {
                return ProviderDefault.value
            }

            24 -> {
                return null
            }

            25 -> {
                return true
            }

            26 -> {
                return CapacityBuffer(48)
            }

            27 -> {
                return JsonPrimitive.serializer().descriptor
            }

            28 -> {
                return JsonNull.serializer().descriptor
            }

            else -> {
                return JsonLiteralSerializer.descriptor
            }
        }
    }
}
