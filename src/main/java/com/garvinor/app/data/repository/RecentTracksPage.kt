package com.garvinor.app.data.repository

import com.garvinor.app.data.model.RecentTrack

/**
 * nowPlaying is held apart from tracks; page is compared against totalPages.
 */
data class RecentTracksPage(
    val nowPlaying: RecentTrack?,
    val tracks: List<RecentTrack>,
    val page: Int,
    val totalPages: Int,
    /** The user's scrobble total as the recent-tracks answer reports it (0 when absent). */
    val totalScrobbles: Long = 0L,
)
