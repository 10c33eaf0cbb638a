package com.garvinor.app.data.feed

/**
 * A shortcut tile at the top of the feed; [playlistId] is the YouTube Music playlist it plays
 * (null for tiles built from the feed's own songs).
 */
data class FeedQuickTile(
    val title: String,
    val subtitle: String? = null,
    val artworkUrl: String? = null,
    val playlistId: String? = null,
)
