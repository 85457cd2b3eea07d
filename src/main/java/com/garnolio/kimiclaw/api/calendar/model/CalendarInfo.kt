/*
 * Serializable record of one calendar's numeric id, name, account name and color value.
 */
package com.garnolio.kimiclaw.api.calendar.model

import kotlinx.serialization.Serializable

@Serializable
data class CalendarInfo(
    val id: Long,
    val name: String,
    val accountName: String,
    val color: Int,
)
