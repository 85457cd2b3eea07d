/*
 * Serializable auth payload mapping properties to snake_case keys; botId defaults to empty when
 * callers omit it.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthRequest(
    @SerialName("public_key") val publicKey: String,
    @SerialName("auth_scope") val authScope: Int,
    @SerialName("bot_id") val botId: String = "",
)
