/*
 * Protobuf request message carrying a repeated list of track URIs, each wrapped in its own nested
 * message.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * An empty track list adds no repeated entries to the encoded message.
 */
@Serializable
data class CanvasRequest(
    @ProtoNumber(1) val tracks: List<TrackRequest> = emptyList()
) {
    @Serializable
    data class TrackRequest(
        @ProtoNumber(1) val trackUri: String
    )
}
