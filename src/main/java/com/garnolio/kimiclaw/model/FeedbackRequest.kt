package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

/** The body of `/api/user/feedback`: the text, the feedback type and the uploaded files' URLs. */
@Serializable
data class FeedbackRequest(
    val content: String,
    val type: String,
    val attachments: List<String>,
)
