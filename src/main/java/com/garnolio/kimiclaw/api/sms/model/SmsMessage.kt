/*
 * Serializable single message linked to its conversation through threadId; date and type are plain
 * strings, contactName may be null, and isMms flags MMS.
 */
package com.garnolio.kimiclaw.api.sms.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsMessage(
    val messageId: Long,
    val threadId: Long,
    val address: String,
    val contactName: String?,
    val body: String,
    val date: String,
    val type: String,
    val isRead: Boolean,
    val isMms: Boolean,
)
