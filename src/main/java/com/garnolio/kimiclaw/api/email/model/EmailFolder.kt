package com.garnolio.kimiclaw.api.email.model

import kotlinx.serialization.Serializable

/** 邮箱文件夹及其邮件数 */
@Serializable
data class EmailFolder(
    val name: String,
    val fullName: String,
    val messageCount: Int,
    val unreadCount: Int,
)
