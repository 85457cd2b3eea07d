/*
 * Serializable reminder record that pairs a method string with a whole-number minutes count.
 */
package com.garnolio.kimiclaw.api.calendar.model

import kotlinx.serialization.Serializable

@Serializable
data class EventReminder(
    val method: String,
    val minutes: Int,
)
