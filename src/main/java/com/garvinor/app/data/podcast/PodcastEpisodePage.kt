/*
 * One page of episodes, with a continuation value that may be null.
 */
package com.garvinor.app.data.podcast

data class PodcastEpisodePage(
    val episodes: List<PodcastEpisode>,
    val continuation: String? = null,
)
