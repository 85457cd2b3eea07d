package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 存储用户的账号信息和Token
 * @param id     用户ID
 * @param name   用户昵称
 * @param avatar 用户头像
 * @param accessToken  access_token
 * @param refreshToken 用于 Token 刷新的 refresh_token
 */
@Serializable
data class AuthAccount(
    val id: String = "",          // 用户ID
    val name: String = "",        // 用户昵称
    val avatar: String = "",      // 用户头像
    @SerialName("access_token")
    var accessToken: String = "",    // access_token
    @SerialName("refresh_token")
    val refreshToken: String = ""    // 用于 Token 刷新的 refresh_token
) {
    /**
     * Only the two tokens are checked, so id, name and avatar may stay empty. An account built
     * from defaults is never valid.
     */
    fun valid(): Boolean = accessToken.isNotEmpty() && refreshToken.isNotEmpty()
}
