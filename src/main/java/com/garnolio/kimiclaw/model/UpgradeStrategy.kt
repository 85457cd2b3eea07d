/*
 * Three upgrade strategies whose serialized form is the prefixed string in each @SerialName, not
 * the constant name.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UpgradeStrategy {
    @SerialName("UPGRADE_STRATEGY_NORMAL")
    NORMAL,

    @SerialName("UPGRADE_STRATEGY_FORCE")
    FORCE,

    @SerialName("UPGRADE_STRATEGY_MANUAL")
    MANUAL,
}
