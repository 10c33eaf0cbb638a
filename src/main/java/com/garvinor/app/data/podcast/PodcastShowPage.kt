package com.garvinor.app.data.podcast

/** A podcast show page: the show itself plus one page of its episodes. */
data class PodcastShowPage(
    val show: PodcastShow,
    val episodes: List<PodcastEpisode> = emptyList(),
    /** Continuation token for the next page of episodes, if any. */
    val continuation: String? = null,
)
