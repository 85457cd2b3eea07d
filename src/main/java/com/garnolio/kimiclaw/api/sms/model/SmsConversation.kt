/*
 * Serializable summary of one SMS thread: its address, an optional contactName, a snippet, a date,
 * and message and unread counts.
 */
package com.garnolio.kimiclaw.api.sms.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsConversation(
    val threadId: Long,
    val address: String,
    val contactName: String?,
    val snippet: String,
    val date: String,
    val messageCount: Int,
    val unreadCount: Int,
)
