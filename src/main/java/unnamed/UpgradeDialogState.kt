package unnamed

import com.garnolio.kimiclaw.model.UpgradeConfig

/** Where the upgrade dialog stands. */
sealed interface UpgradeDialogState

/** No check has run. */
data object UpgradeIdle : UpgradeDialogState

/** A forced check is waiting for the backend. */
data object UpgradeChecking : UpgradeDialogState

/** A forced check found nothing to offer: the "already latest" dialog. */
data object UpgradeDone : UpgradeDialogState

/** The dialog has been shown and closed. */
data object DialogShown : UpgradeDialogState

/** The upgrade dialog for [config]. */
data class UpgradeOffered(val config: UpgradeConfig) : UpgradeDialogState
