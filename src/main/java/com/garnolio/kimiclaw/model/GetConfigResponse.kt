/*
 * Serializable wrapper holding one Config; a missing config field decodes as a default Config().
 */
package com.garnolio.kimiclaw.model

import kotlinx.serialization.Serializable

@Serializable
data class GetConfigResponse(
    val config: Config = Config()
)
