package unnamed

import android.os.Build

/**
 * One lambda class serves many call sites. The selector picks the branch, and each branch casts
 * primary and secondary to the types it captured. Here: the kinds the main screen uses; the others
 * wait in src/pending.
 */
class DispatchLambda2(val selector: Int, val primary: Any?, val secondary: Any?) : () -> Any? {

    /**
     * Builds the selector 15 branch, with fallback as primary and action as secondary.
     */
    constructor(action: Function0<*>, fallback: v01) : this(15, fallback, action)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val unit = fV0.a
        val secondary = this.secondary
        val primary = this.primary
        when (selector) {
            12 -> {
                val search = primary as Cl0
                search.f.j("")
                (secondary as We0).value = false
                return unit
            }
            13 -> {
                val envState = secondary as We0
                val current = envState.value as ApiEnvironment
                val test = ApiEnvironment.TEST
                // A match on either the host or the name counts as the test environment and switches to PROD.
                // Anything else switches to TEST.
                if (current.apiHost == test.apiHost || current.name == test.name) {
                    ApiEnvStore.select(ApiEnvironment.PROD)
                    Toaster.show("已切换到正式环境，正在重启 Gateway…")
                } else {
                    ApiEnvStore.select(test)
                    Toaster.show("已切换到测试环境，正在重启 Gateway…")
                }
                // Reloaded from ApiEnvStore after the switch, so the state mirrors what it now holds.
                envState.value = ApiEnvStore.current()
                (primary as MainViewModel).dispatch(RestartRequested("toggle_api_env"))
                return unit
            }
            14 -> {
                val status = (primary as GatewayStatus).name
                AnalyticsTracker.trackEvent("msh_android_claw_gateway_restart_click", mapOf("gateway_status" to status))
                (secondary as MainViewModel).dispatch(UserClickRestart())
                return unit
            }
            15 -> {
                lg.b("storage", "dashboard")
                // API 29 and above run the action. Older releases call r() on the fallback.
                if (Build.VERSION.SDK_INT >= 29) {
                    (secondary as Function0<*>).invoke()
                } else {
                    (primary as v01).r()
                }
                return unit
            }

            else -> throw IllegalStateException("DispatchLambda2 kind $selector waits in src/pending")
        }
    }
}
