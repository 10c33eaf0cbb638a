/*
 * Immutable playlist summary; author, track count text and artwork may be null.
 */
package com.garvinor.app.data.music

data class YouTubePlaylistSummary(
    val id: String,
    val title: String,
    val author: String?,
    val trackCountText: String?,
    val artworkUrl: String?,
)
