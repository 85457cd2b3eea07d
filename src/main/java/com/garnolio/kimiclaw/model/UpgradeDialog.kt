/*
 * Serializable title, content and action label for an upgrade dialog.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

/**
 * Empty defaults let decoding succeed when keys are absent.
 */
@Serializable
data class UpgradeDialog(
    val title: String = "",
    val content: String = "",
    val primaryAction: String = "",
)
