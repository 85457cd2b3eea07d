/*
 * Serializable per-channel entry; every field defaults to empty, so input missing keys still
 * decodes.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class CachedChannelConfig(
    val platform: String = "",
    val primary: String = "",
    val secondary: String = "",
)
