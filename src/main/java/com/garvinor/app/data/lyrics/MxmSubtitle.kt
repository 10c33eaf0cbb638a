/*
 * Maps the JSON key "subtitle_body" to a string, null when absent.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MxmSubtitle(
    @SerialName("subtitle_body")
    val subtitleBody: String? = null,
)
