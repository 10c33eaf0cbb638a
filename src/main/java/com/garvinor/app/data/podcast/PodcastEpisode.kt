/*
 * Holds one podcast episode for display and playback; only videoId and title are required, others
 * nullable.
 */
package com.garvinor.app.data.podcast

data class PodcastEpisode(
    val videoId: String,
    val title: String,
    val showId: String? = null,
    val showTitle: String? = null,
    val description: String? = null,
    val artworkUrl: String? = null,
    val durationMs: Long? = null,
    val publishedLabel: String? = null,
)
