/*
 * Upload result; the JSON key object_name maps to objectName, and missing fields decode to their
 * empty-string defaults.
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadResponse(
    @SerialName("object_name") val objectName: String = "",
    val url: String = "",
)
