package unnamed

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The main screen's state: the bound service, the gateway's state, the network, the app switch and
 * the upgrade dialog.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /** The service the activity is bound to, or none. */
    val boundService = ServiceBinding()

    /** The gateway's status, uptime, API key and channels. */
    val gatewayState: StateFlow<OpenClawState> = GatewayManager.status

    /** Whether the user has switched the app on; kept across starts. */
    private val enabled = MutableStateFlow(KvStore.defaultKV.decodeBool(KEY_APP_ENABLED, false))

    private val network = MutableStateFlow(false)

    /** Whether the default network reaches the internet; [refresh] re-reads it. */
    val networkAvailable: StateFlow<Boolean> = network.asStateFlow()

    /** OpenClaw is set up (its config exists) and the app not switched on yet: the success page shows. */
    val isReadyFlow: StateFlow<Boolean> = enabled.map { !it && ClawConfigStore.isInitialized() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, !enabled.value && ClawConfigStore.isInitialized())

    /** The app's own dialog over the screens; no job of the app opens one, so it stays idle. */
    val serviceStateFlow: StateFlow<Any> = MutableStateFlow(IdleDialogState)

    /** The upgrade check's state, which the upgrade bar shows. */
    val sessionFlow: StateFlow<UpgradeDialogState> = UpgradeChecker.stateHolder

    /** Re-reads the default network's state. */
    fun refresh() {
        val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
        network.value = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** Hands a config event to the gateway manager. */
    fun dispatch(event: ConfigEvent) = GatewayManager.dispatch(event)

    fun enableApp() = setEnabled(true)

    fun disableApp() = setEnabled(false)

    private fun setEnabled(value: Boolean) {
        KvStore.defaultKV.encode(KEY_APP_ENABLED, value)
        enabled.value = value
    }

    /** The bound service; [flow] tells whether one is bound. */
    class ServiceBinding {
        private val bound = MutableStateFlow(false)
        val flow: StateFlow<Boolean> = bound.asStateFlow()

        @Volatile
        var service: KimiClawService? = null
            private set

        fun update(service: KimiClawService?) {
            this.service = service
            bound.value = service != null
        }
    }

    companion object {
        const val KEY_APP_ENABLED = "app_enabled"
    }
}
