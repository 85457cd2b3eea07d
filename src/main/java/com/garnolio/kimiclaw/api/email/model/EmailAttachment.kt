package com.garnolio.kimiclaw.api.email.model

import kotlinx.serialization.Serializable

/** 附件信息 */
@Serializable
data class EmailAttachment(
    val filename: String,
    val contentType: String,
    val size: Long,
)
