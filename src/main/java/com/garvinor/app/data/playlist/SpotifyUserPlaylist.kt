/*
 * Plain holder for one Spotify playlist's id, name, optional details and track count.
 */
package com.garvinor.app.data.playlist

data class SpotifyUserPlaylist(
    val id: String,
    val name: String,
    val description: String? = null,
    val artworkUrl: String? = null,
    val trackCount: Int = 0,
)
