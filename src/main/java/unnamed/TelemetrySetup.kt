package unnamed

import android.app.Application
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig

/**
 * The telemetry setup, SwitchFactory's kind 3, moved out of that merged file (whose kind 3 calls
 * it): AppLog and the crash monitor set up and started, the switch turned on.
 */
fun setUpTelemetry() {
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
    // Each call adds TelemetryManager again, so running this twice registers it twice.
    AppLog.addDataObserver(observer)
    // Only the first init takes effect; later callers log an assert and skip it.
    AppLog.init(application, initConfig)

    val auth = AccountManager.authStateHolder.value
    val id = auth?.account?.id

    // Only a non-blank account id is passed to AppLog. A null, empty or blank id is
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
}
