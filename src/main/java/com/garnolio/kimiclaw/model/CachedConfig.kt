/*
 * Pairs an API key with channel entries; both lack defaults, so decoding requires them.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class CachedConfig(
    val apiKey: String,
    val channels: List<CachedChannelConfig>,
)
