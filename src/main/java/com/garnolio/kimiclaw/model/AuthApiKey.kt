package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 存储 API Key 信息
 * @param apiKey API 密钥
 */
@Serializable
data class AuthApiKey(
    @SerialName("api_key")
    val apiKey: String = ""
) {
    /**
     * A missing api_key deserializes to the empty default, which reads as invalid.
     */
    fun valid(): Boolean = apiKey.isNotEmpty()
}
