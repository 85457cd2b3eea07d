/*
 * Serializable request model with one sync token field, defaulting to an empty string.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class GetConfigRequest(
    val syncToken: String = ""
)
