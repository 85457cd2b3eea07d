package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 存储机器人的身份信息
 * @param botId     机器人ID
 * @param botToken  机器人Token
 */
@Serializable
data class AuthBot(
    @SerialName("bot_id")
    val botId: String = "",       // 机器人ID
    @SerialName("bot_token")
    val botToken: String = ""     // 机器人Token
) {
    /**
     * Both fields must be non-empty, so an AuthBot built from defaults is never valid.
     */
    fun valid(): Boolean = botId.isNotEmpty() && botToken.isNotEmpty()
}
