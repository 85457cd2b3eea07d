/*
 * Serializable pair of access and refresh token strings; each field missing from input decodes as
 * empty.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(
    val accessToken: String = "",
    val refreshToken: String = ""
)
