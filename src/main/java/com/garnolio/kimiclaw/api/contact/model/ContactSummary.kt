/*
 * Serializable short contact record; unlike ContactDetail, phones and emails here are plain
 * strings.
 */
package com.garnolio.kimiclaw.api.contact.model

import kotlinx.serialization.Serializable

@Serializable
data class ContactSummary(
    val contactId: Long,
    val name: String,
    val phones: List<String>,
    val emails: List<String>,
    val photoUri: String?
)
