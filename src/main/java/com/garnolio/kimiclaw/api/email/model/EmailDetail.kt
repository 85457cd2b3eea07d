package com.garnolio.kimiclaw.api.email.model

import kotlinx.serialization.Serializable

/** 邮件详情：正文与附件列表 */
@Serializable
data class EmailDetail(
    val uid: Long,
    val from: String,
    val to: List<String>,
    val cc: List<String>,
    val subject: String,
    val date: String,
    val bodyText: String?,
    val bodyHtml: String?,
    val attachments: List<EmailAttachment>,
)
