package com.garnolio.kimiclaw.api.email.model

import kotlinx.serialization.Serializable

/**
 * 邮件列表摘要信息。
 */
@Serializable
data class EmailSummary(
    val uid: Long,
    val from: String,
    val to: List<String>,
    val subject: String,
    val date: String,
    val snippet: String,
    val isRead: Boolean,
    val hasAttachments: Boolean
)
