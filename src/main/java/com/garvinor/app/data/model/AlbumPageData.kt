package com.garvinor.app.data.model

import com.garvinor.app.playback.PlayableTrack

/**
 * Album page contents: the tracks in album order, and the artist's other albums for the
 * "More by" row.
 */
data class AlbumPageData(
    val browseId: String,
    val title: String,
    val artistName: String,
    val artworkUrl: String?,
    val year: String? = null,
    val description: String? = null,
    val tracks: List<PlayableTrack>,
    val otherAlbums: List<ArtistAlbumItem> = emptyList(),
)
