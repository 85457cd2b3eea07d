/*
 * Serializable attendee record whose name may be null, while email and status are required.
 */
package com.garnolio.kimiclaw.api.calendar.model

import kotlinx.serialization.Serializable

@Serializable
data class EventAttendee(
    val name: String?,
    val email: String,
    val status: String,
)
