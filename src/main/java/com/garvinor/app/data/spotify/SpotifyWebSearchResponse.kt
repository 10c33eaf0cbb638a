package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable

/**
 * Minimal DTOs for a Spotify Web API track search response, modelling only
 * the fields that are read.
 */
@Serializable
internal data class SpotifyWebSearchResponse(
    val tracks: TracksContainer? = null,
) {
    /**
     * A null tracks and an empty items list both mean no results, so callers need one check for
     * both cases.
     */
    @Serializable
    data class TracksContainer(
        val items: List<TrackItem> = emptyList(),
    ) {
        @Serializable
        data class TrackItem(
            val id: String? = null,
            val name: String? = null,
            val duration_ms: Long? = null,
            val artists: List<ArtistItem> = emptyList(),
        ) {
            @Serializable
            data class ArtistItem(
                val name: String? = null,
            )
        }
    }
}
