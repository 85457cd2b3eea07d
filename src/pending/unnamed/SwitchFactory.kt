package unnamed

import android.app.Application
import android.os.Build
import android.text.TextUtils

import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.garnolio.kimiclaw.api.email.model.EmailProvider
import com.garnolio.kimiclaw.model.ClawAuthData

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
                val application: Application = AppContextHolder.getApplication()
                // The AppLog fields and the init config are all set before appLog.k runs, so the
                // settings are in place when initialisation reads them.
                val appLog = AppLog.a
                appLog.x = true
                appLog.v = TelemetryHook(0)

                val channel: String = OverseaSettings.defaultNamespace
                val initConfig = hX(channel)

                val sendUrls = arrayOf(UrlUtils.join("https://gator.volces.com", "/service/2/app_log/"))
                val uriConfig = fa(4, false)
                uriConfig.b = "https://gator.volces.com/service/2/device_register/"
                uriConfig.c = "https://gator.volces.com/service/2/device_update"
                uriConfig.d = "https://gator.volces.com/service/2/app_alert_check/"
                uriConfig.e = sendUrls
                uriConfig.f = "https://gator.volces.com/service/2/log_settings/"
                uriConfig.g = "https://gator.volces.com/service/2/profile/"
                initConfig.e = uriConfig

                initConfig.f = "1002"
                initConfig.b = false
                initConfig.h = false

                val observer = TelemetryManager.INSTANCE
                // The observer list is created lazily under the appLog lock. Each call adds
                // TelemetryManager again, so running kind 3 twice registers it twice.
                synchronized(appLog) {
                    if (appLog.p == null) {
                        appLog.p = Gc1()
                    }
                    appLog.p.a.add(observer)
                }
                appLog.r = true
                // AppLog.b is checked and set under the class lock, so only the first caller runs
                // k. Later callers log an assert and skip it.
                synchronized(AppLog::class.java) {
                    val alreadyInitialized: Boolean
                    if (!AppLog.b) {
                        alreadyInitialized = false
                    } else {
                        val logger: aV = B70.h()
                        (logger as B70).b(
                            0, 5, null, null, "[Assert failed] {}",
                            "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`"
                        )
                        alreadyInitialized = true
                    }
                    if (!alreadyInitialized) {
                        AppLog.b = true
                        // The stats name is filled in only when the config has none.
                        if (TextUtils.isEmpty(initConfig.g) && !TextUtils.isEmpty("applog_stats")) {
                            initConfig.g = "applog_stats"
                        }
                        appLog.k(application, initConfig)
                    }
                }

                val auth = (AccountManager.authStateHolder.a as WJ0).value as ClawAuthData?
                val id = auth?.account?.id

                // Only a non-blank account id is passed to s. A null, empty or blank id is
                // skipped.
                if (!id.isNullOrEmpty()) {
                    if (!id.isBlank()) {
                        appLog.s(id)
                    }
                }

                TelemetryManager.initialized = true
                val crashApplication: Application = AppContextHolder.getApplication()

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

                // The engine start runs at most once. o is set before k, and k is skipped when
                // engine.p is already true.
                if (!appLog.c("start")) {
                    if (!appLog.o) {
                        appLog.o = true
                        val engine = appLog.m
                        if (!engine.p) {
                            engine.k()
                        }
                    }
                }

                // h was set to false before init at 56 and is set to true here, once start has
                // run.
                val startedConfig = appLog.g()
                if (startedConfig != null) {
                    startedConfig.h = true
                }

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
                    RomDetector.romName?.let {
                        put("rom_name", it)
                    }
                }
            }

            11 -> {
                return ColorScheme(
                    mo.z,
                    mo.j,
                    mo.A,
                    mo.k,
                    mo.e,
                    mo.E,
                    mo.n,
                    mo.F,
                    mo.o,
                    mo.R,
                    mo.t,
                    mo.S,
                    mo.u,
                    mo.a,
                    mo.g,
                    mo.I,
                    mo.r,
                    mo.Q,
                    mo.s,
                    mo.z,
                    mo.f,
                    mo.d,
                    mo.b,
                    mo.h,
                    mo.c,
                    mo.i,
                    mo.x,
                    mo.y,
                    mo.D,
                    mo.J,
                    mo.P,
                    mo.K,
                    mo.L,
                    mo.M,
                    mo.N,
                    mo.O,
                    mo.B,
                    mo.C,
                    mo.l,
                    mo.m,
                    mo.G,
                    mo.H,
                    mo.p,
                    mo.q,
                    mo.T,
                    mo.U,
                    mo.v,
                    mo.w
                )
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
                FatalErrors.raise("Unexpected call to default provider")
            }

            16 -> {
                return bt0.w(false)
            }

            17 -> {
                return true
            }

            18 -> {
                return EmailProvider.defaults()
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
                return PrimaryDefault.INSTANCE
            }

            28 -> {
                return SecondaryDefault.INSTANCE
            }

            else -> {
                return FallbackDefault.INSTANCE
            }
        }
    }
}
