/*
 * Serializable payload carrying a single refresh token string, defaulting to empty when absent.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequest(
    val refreshToken: String = ""
)
