package com.garvinor.app.data.model

import com.garvinor.app.playback.PlayableTrack

/**
 * Artist page contents. Only name and artistId (the YouTube Music channel id, empty when none was
 * resolved) identify the page; every other field may be missing. bannerSearchUrl is the artwork
 * found by an artist search when the page itself had no real image.
 */
data class ArtistPageData(
    val name: String,
    val artistId: String,
    val artworkUrl: String?,
    val bannerUrl: String?,
    val monthlyListeners: String?,
    val subscribers: String?,
    val bio: String?,
    val tags: List<String> = emptyList(),
    val topSongs: List<PlayableTrack>,
    val albums: List<ArtistAlbumItem>,
    val singles: List<ArtistAlbumItem>,
    val similarArtists: List<ArtistSummaryItem>,
    val bannerSearchUrl: String? = null,
)
