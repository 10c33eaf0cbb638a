package com.garvinor.app.data.feed

/** An album card; [browseId] opens its page ("MPRE…"), null when it was not found on YouTube Music. */
data class FeedAlbum(
    val title: String,
    val artist: String,
    val artworkUrl: String? = null,
    val browseId: String? = null,
)
