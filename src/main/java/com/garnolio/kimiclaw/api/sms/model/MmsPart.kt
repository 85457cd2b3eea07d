/*
 * Serializable record of one content part; its filename and text may be null.
 */
package com.garnolio.kimiclaw.api.sms.model

import kotlinx.serialization.Serializable

@Serializable
data class MmsPart(
    val partId: Long,
    val contentType: String,
    val filename: String?,
    val text: String?,
    val size: Long
)
