package com.garvinor.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Only the totals of user.gettoptracks (its "@attr"), for counting distinct tracks. */
@Serializable
data class TopTracksBody(
    @SerialName("@attr") val attr: StatTotalAttr = StatTotalAttr(),
)
