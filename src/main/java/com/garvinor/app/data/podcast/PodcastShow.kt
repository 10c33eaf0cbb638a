package com.garvinor.app.data.podcast

/**
 * A podcast show: its id, title and optional publisher, description and artwork.
 */
data class PodcastShow(
    val showId: String,
    val title: String,
    val publisher: String? = null,
    val description: String? = null,
    val artworkUrl: String? = null,
)
