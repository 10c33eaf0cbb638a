/*
 * Holds a track's title and artist, plus two optional artwork URLs.
 */
package com.garvinor.app.ui.player.lyricsshare

data class TrackInfo(
    val title: String,
    val artist: String,
    val artworkUrl: String? = null,
    val resolvedArtworkUrl: String? = null
)
