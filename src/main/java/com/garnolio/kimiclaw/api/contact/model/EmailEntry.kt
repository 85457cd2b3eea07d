/*
 * Pairs an email string with a free-form type string, as a data class that kotlinx.serialization
 * can encode and decode.
 */
package com.garnolio.kimiclaw.api.contact.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailEntry(val email: String, val type: String)
