package com.garvinor.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One Last.fm image entry, e.g. {"#text": "https://…", "size": "large"}; the url may be empty.
 */
@Serializable
data class ImageDto(
    @SerialName("#text") val url: String = "",
    val size: String = "",
)
