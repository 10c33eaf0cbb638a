package com.garvinor.app.data.feed

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.model.RecentTrack
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary

/**
 * Everything the feed tab shows. Each list is empty until its source has answered; the YouTube
 * Music rows stay empty while no account is connected.
 */
data class FeedData(
    val charts: List<YouTubeMusicTrack> = emptyList(),
    val friends: List<FriendEntry> = emptyList(),
    val freshFinds: List<YouTubeMusicTrack> = emptyList(),
    val ytConnected: Boolean = false,
    val ytAccountName: String? = null,
    val username: String? = null,
    val quickPicks: List<YouTubeMusicTrack> = emptyList(),
    val quickTiles: List<FeedQuickTile> = emptyList(),
    val ytRecentSongs: List<YouTubeMusicTrack> = emptyList(),
    val ytLikedSongs: List<YouTubeMusicTrack> = emptyList(),
    val jumpBackIn: List<RecentTrack> = emptyList(),
    val heavyRotation: List<GeneratedTrack> = emptyList(),
    val mixes: List<FeedMix> = emptyList(),
    val homeMixes: List<YouTubePlaylistSummary> = emptyList(),
    val newReleases: List<YouTubePlaylistSummary> = emptyList(),
    val topArtists: List<FeedArtist> = emptyList(),
    val albums: List<FeedAlbum> = emptyList(),
    val sections: List<FeedSectionData<YouTubeMusicTrack>> = emptyList(),
)
