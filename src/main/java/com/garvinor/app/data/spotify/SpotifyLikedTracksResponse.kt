/*
 * Models a paged JSON response of liked tracks for decoding with kotlinx.serialization: each item
 * pairs an added timestamp with a nested track, its artists, album and album images. Every
 * property has a default, so keys missing from the JSON decode to null, an empty list or zero
 * instead of failing.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable

@Serializable
data class SpotifyLikedTracksResponse(
    val items: List<Item> = emptyList(),
    val total: Int = 0,
    val next: String? = null,
) {
    @Serializable
    data class Item(
        val added_at: String? = null,
        val track: Track? = null,
    ) {
        @Serializable
        data class Track(
            val id: String? = null,
            val name: String? = null,
            val artists: List<Artist> = emptyList(),
            val album: Album? = null,
            val duration_ms: Long? = null,
            val uri: String? = null,
        ) {
            @Serializable
            data class Artist(
                val id: String? = null,
                val name: String? = null,
            )

            @Serializable
            data class Album(
                val id: String? = null,
                val name: String? = null,
                val images: List<Image> = emptyList(),
            ) {
                @Serializable
                data class Image(
                    val url: String? = null,
                    val height: Int? = null,
                    val width: Int? = null,
                )
            }
        }
    }
}
