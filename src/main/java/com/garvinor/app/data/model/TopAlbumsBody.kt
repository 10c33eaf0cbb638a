/*
 * Maps the JSON "@attr" object of a top-albums body, with a default StatTotalAttr when the key is
 * missing.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopAlbumsBody(
    @SerialName("@attr") val attr: StatTotalAttr = StatTotalAttr(),
)
