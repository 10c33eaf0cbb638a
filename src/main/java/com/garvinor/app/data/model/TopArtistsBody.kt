/*
 * Maps the JSON "@attr" object of a top-artists body, with a default StatTotalAttr when the key is
 * missing.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopArtistsBody(
    @SerialName("@attr") val attr: StatTotalAttr = StatTotalAttr(),
)
