package app.feed2

import com.garvinor.app.data.model.RecentTrack

/**
 * nowPlaying is held apart from tracks; page is compared against totalPages.
 */
data class RecentTracksPage(
    val nowPlaying: RecentTrack?,
    val tracks: List<RecentTrack>,
    val page: Int,
    val totalPages: Int,
)
