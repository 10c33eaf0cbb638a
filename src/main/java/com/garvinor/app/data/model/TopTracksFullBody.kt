/*
 * Models a top-tracks body; a missing "track" key yields an empty list, and a missing "@attr" key
 * yields a default attribute object.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class TopTracksFullBody(
    @Serializable(with = TopTrackListSerializer::class)
    val track: TopTrackList = TopTrackList(emptyList()),
    @SerialName("@attr") val attr: StatTotalAttr = StatTotalAttr(),
)
