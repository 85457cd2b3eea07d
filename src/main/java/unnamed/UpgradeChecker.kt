/*
 * Fetches the remote config through the API client on the IO dispatcher, stores its upgrade part,
 * and decides whether to publish an offer to the dialog state flow that observers read through
 * stateHolder. force publishes the checking and done states and lets MANUAL upgrades be offered,
 * while silent suppresses the offer. A per-version timestamp in the key-value store throttles
 * repeat offers for checks that are neither forced nor FORCE strategy.
 */
package unnamed

import com.garnolio.kimiclaw.model.GetConfigRequest
import com.garnolio.kimiclaw.model.GetConfigResponse
import com.garnolio.kimiclaw.model.UpgradeConfig
import com.garnolio.kimiclaw.model.UpgradeStrategy
import io.ktor.util.reflect.TypeInfo
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Checks the remote config for app upgrades and drives the upgrade dialog state.
 */
object UpgradeChecker {

    /** Last upgrade config received from the server. */
    val upgradeState = MutableStateFlow<UpgradeConfig?>(null)

    /**
     * Starts idle. A forced check sets it to checking, and each exit of a forced check sets done
     * unless an offer was published; non-forced checks change it only by publishing an offer.
     */
    val dialogState = MutableStateFlow<UpgradeDialogState>(UpgradeIdle)

    /** Read-only view of the dialog state. */
    val stateHolder: StateFlow<UpgradeDialogState> = dialogState.asStateFlow()

    /**
     * Requests the config; with [force] the checking and finished states are published,
     * with [silent] no dialog is shown.
     */
    suspend fun checkForUpgrade(force: Boolean, silent: Boolean) {
        if (force) dialogState.value = UpgradeChecking

        val request = GetConfigRequest()
        val responseType = TypeInfo(
            GetConfigResponse::class,
            try {
                typeOf<GetConfigResponse>()
            } catch (e: Throwable) {
                null
            },
        )
        val response = try {
            val call: suspend () -> Any? = { ApiClient.postFor(
                "/apiv2/kimi.gateway.config.v1.ConfigService/GetConfig",
                responseType,
                request,
            ) }
            withContext(Dispatchers.IO) { call() }
        } catch (e: Exception) {
            // Cancellation is rethrown so it reaches the caller; any other failure ends the check,
            // setting done only when forced.
            if (e is CancellationException) throw e
            e.message
            if (force) dialogState.value = UpgradeDone
            return
        }
        val resp = response as GetConfigResponse
        delay(300L)
        val upgrade = resp.config.upgrade

        // Stored even when the config has no version or is not newer.
        upgradeState.value = upgrade

        if (upgrade.version.isEmpty()) {
            if (force) dialogState.value = UpgradeDone
            return
        }

        val isNewer = isNewerVersion(upgrade.version)
        try {
            JsonFormat.serializer.encodeToString(UpgradeConfig.serializer(), upgrade)
        } catch (e: Exception) {
            e.message
        }

        if (!isNewer) {
            if (force) dialogState.value = UpgradeDone
            return
        }

        // MANUAL upgrades qualify only on forced checks; NORMAL and FORCE always qualify.
        val shouldUpdate = when (upgrade.upgradeStrategy) {
            UpgradeStrategy.MANUAL -> force
            UpgradeStrategy.NORMAL,
            UpgradeStrategy.FORCE -> true
        }

        // A silent check stops here without offering the dialog.
        if (!shouldUpdate || silent) {
            if (force) dialogState.value = UpgradeDone
            return
        }

        // Throttling applies only to non-forced checks of non-FORCE upgrades with a positive
        // interval. For example, with interval 86400000 and the last offer 3600000 ms ago, elapsed
        // is below interval, so the method returns and leaves the dialog state unchanged.
        val checkToggle = !force && upgrade.upgradeStrategy != UpgradeStrategy.FORCE
        if (checkToggle) {
            val version = upgrade.version
            val interval = upgrade.showDialogIntervalMs
            if (interval > 0) {
                val dialogShownAtKey = "upgrade_dialog_shown_at_$version"
                val lastShown = try {
                    // A missing key or a failed read gives 0, which counts as never shown.
                    KvStore.defaultKV.decodeLong(dialogShownAtKey, 0L)
                } catch (e: Exception) {
                    e.message
                    0L
                }
                if (lastShown != 0L) {
                    val elapsed = System.currentTimeMillis() - lastShown
                    if (elapsed < interval) return
                }
            }
        }

        dialogState.value = UpgradeOffered(upgrade)
        // The timestamp is written after publishing and only under the same conditions that enable
        // throttling, so forced and FORCE offers never restart the interval.
        if (checkToggle && upgrade.showDialogIntervalMs > 0) {
            val dialogShownAtKey = "upgrade_dialog_shown_at_${upgrade.version}"
            try {
                KvStore.defaultKV.encode(dialogShownAtKey, System.currentTimeMillis())
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Compares the given version with the current one ("1.0.2"); true when it is newer.
     */
    fun isNewerVersion(remoteVersion: String): Boolean {
        return try {
            val remote = remoteVersion.split(".").map { it.toInt() }
            val current = "1.0.2".split(".").map { it.toInt() }

            val maxLen = maxOf(remote.size, current.size)
            for (i in 0 until maxLen) {
                val r = remote.getOrElse(i) { 0 }
                val c = current.getOrElse(i) { 0 }
                if (r > c) return true
                if (r < c) return false
            }
            false
        } catch (e: Exception) {
            e.message; false
        }
    }
}
