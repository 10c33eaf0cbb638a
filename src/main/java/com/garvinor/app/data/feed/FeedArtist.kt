package com.garvinor.app.data.feed

/** An artist card; [browseId] is its channel ("UC…"), null when it was not resolved. */
data class FeedArtist(
    val name: String,
    val browseId: String? = null,
    val artworkUrl: String? = null,
)
