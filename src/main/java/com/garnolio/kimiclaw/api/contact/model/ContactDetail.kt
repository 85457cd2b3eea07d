/*
 * Carries one contact's full record for kotlinx serialization, with phones and emails as lists of
 * entry objects.
 */
package com.garnolio.kimiclaw.api.contact.model

import kotlinx.serialization.Serializable

/**
 * Only the fields from organization onward may be null; contactId, name and both lists must hold
 * values.
 */
@Serializable
data class ContactDetail(
    val contactId: Long,
    val name: String,
    val phones: List<PhoneEntry>,
    val emails: List<EmailEntry>,
    val organization: String?,
    val title: String?,
    val address: String?,
    val birthday: String?,
    val notes: String?,
    val photoUri: String?
)
