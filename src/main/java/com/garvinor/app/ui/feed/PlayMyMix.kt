/*
 * Plays the tile's playlist, or shuffled feed songs when the playlist gives no tracks, as a queue
 * labelled My Mix starting at index 0.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedQuickTile
import com.garvinor.app.data.music.YouTubeMusicTrack

suspend fun FeedViewModel.playMyMix(mix: FeedQuickTile?) {
    val playlistId = mix?.playlistId
    val fetched: List<YouTubeMusicTrack> = if (playlistId.isNullOrBlank()) {
        emptyList()
    } else {
        // Any exception from the fetch becomes an empty list, so the feed fallback applies.
        runCatching { innerTube.fetchPlaylist(playlistId, 100) }.getOrNull()?.tracks ?: emptyList()
    }

    // Without playlist tracks, build a shuffled mix from the songs already in the feed
    val tracks = fetched.ifEmpty {
        // distinctBy keeps the first copy of each videoId, so a song that is both recent and liked
        // is queued once.
        val data = _uiState.value.feedData
        (data.ytRecentSongs + data.ytLikedSongs + data.quickPicks)
            .distinctBy { it.videoId }
            .shuffled()
    }
    // If both sources are empty, nothing is played.
    if (tracks.isNotEmpty()) {
        musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, startIndex = 0, sourceLabel = "My Mix")
    }
}
