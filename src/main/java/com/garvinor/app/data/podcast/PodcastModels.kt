/*
 * Turns an episode into a PlayableTrack marked as a podcast episode, keeping its show id.
 */
package com.garvinor.app.data.podcast

import com.garvinor.app.playback.MediaType
import com.garvinor.app.playback.PlayableTrack

fun PodcastEpisode.toPlayableTrack(): PlayableTrack = PlayableTrack(
    title = title,
    artist = showTitle?.takeIf { it.isNotBlank() } ?: "Podcast",
    null,
    artworkUrl = artworkUrl,
    videoId = videoId,
    durationMs = durationMs,
    mediaType = MediaType.PODCAST_EPISODE,
    showId = showId,
)
