/*
 * Serializable root configuration holding only upgrade settings, which fall back to
 * UpgradeConfig() when absent.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val upgrade: UpgradeConfig = UpgradeConfig(),
)
