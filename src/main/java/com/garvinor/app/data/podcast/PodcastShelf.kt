package com.garvinor.app.data.podcast

/** A titled group of podcast shows and episodes. */
data class PodcastShelf(
    val title: String,
    val shows: List<PodcastShow> = emptyList(),
    val episodes: List<PodcastEpisode> = emptyList(),
)
