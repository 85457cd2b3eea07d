/*
 * Pairs a phone number string with a free-form type string, as a data class that
 * kotlinx.serialization can encode and decode.
 */
package com.garnolio.kimiclaw.api.contact.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneEntry(val number: String, val type: String)
