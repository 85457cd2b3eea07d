package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

/**
 * The app upgrade the backend offers: an empty [version] offers none. [showDialogIntervalMs] is
 * how long a shown dialog stays hidden on later checks (0: no limit).
 */
@Serializable
data class UpgradeConfig(
    val version: String = "",
    val upgradeStrategy: UpgradeStrategy = UpgradeStrategy.NORMAL,
    val showDialogIntervalMs: Long = 0L,
    val dialog: UpgradeDialog = UpgradeDialog(),
)
